package unnamed;

import android.content.Context;
import android.view.View;

/**
 * Long presses, by kind. 0: hands a saved item to the list's long-press handler (target a
 * Callback2, arg the SavedCinemaItem). 1: the status line or footer of a BrowseHomeView shows the
 * diagnostics of its load failure (arg the Context). 2: the status text of a BrowseView shows the
 * diagnostics of its error (arg the FetchGate). 3: the footer of a BrowseGridLayout shows the
 * diagnostics of its pending load (arg the Context). A press with no failure to show is not
 * taken.
 */
public final class ItemLongClickListener implements View.OnLongClickListener {
    public final byte kind;
    public final Object target;
    public final Object arg;

    public ItemLongClickListener(Object target, Object arg, byte kind) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public final boolean onLongClick(View view) {
        switch (this.kind) {
            case 0:
                ((Callback2) this.target).invoke(this.arg);
                return true;
            case 1:
                return showDiagnostics((Context) this.arg, ((BrowseHomeView) this.target).getLoadFailure());
            case 2:
                return showDiagnostics(((BrowseView) this.target).getContext(), (FetchGate) this.arg);
            default:
                return showDiagnostics((Context) this.arg, ((BrowseGridLayout) this.target).pendingLoad);
        }
    }

    public static boolean showDiagnostics(Context context, FetchGate gate) {
        if (gate == null) {
            return false;
        }
        CoreHelpers.H(context, gate);
        return true;
    }
}
