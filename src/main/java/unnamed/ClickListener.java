package unnamed;

import kotlin.Unit;
import android.view.View;

import org.json.JSONObject;

/**
 * A click handler that runs action, or, built without one, a task chosen by kind. Kind 6 supplies
 * the default script settings, an empty object. Kind 13 supplies the keys of encrypted scripts:
 * none are shipped with this source, so it gives an empty object and every encrypted script is
 * reported as using an unsupported key. The other kinds without an action are placeholders for
 * buttons whose click handler is set later, and do nothing.
 */
public final class ClickListener implements View.OnClickListener, Task {
    public final byte kind;
    public final Task action;

    public ClickListener(Task action, byte kind) {
        this.kind = kind;
        this.action = action;
    }

    public ClickListener(byte kind) {
        this.kind = kind;
        this.action = null;
    }

    @Override
    public final void onClick(View view) {
        run();
    }

    @Override
    public final Object run() {
        Task action = this.action;
        if (action != null) {
            return action.invoke();
        }
        switch (this.kind) {
            case 6:
            case 13:
                return new JSONObject();
            default:
                return Unit.INSTANCE;
        }
    }
}
