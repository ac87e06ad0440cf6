package unnamed;

import android.view.View;

/**
 * Taps on the movie wall's header. Kind 0 (the density icon) offers the column counts; kind 1
 * (the count line) continues a stopped load, retries a failed one or loads the next page.
 */
public final class BrowseClickAction implements View.OnClickListener {
    public final MovieBrowseView view;
    public final byte kind;

    public BrowseClickAction(MovieBrowseView view, byte kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public final void onClick(View clicked) {
        MovieBrowseView view = this.view;
        switch (this.kind) {
            case 0:
                view.showDensityDialog();
                return;
            default:
                // A failed load waits for this tap; the next load starts afresh when nothing has
                // loaded yet.
                view.reloadPending = false;
                view.clearBrowse();
                return;
        }
    }
}
