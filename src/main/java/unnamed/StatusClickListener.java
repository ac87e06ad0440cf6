package unnamed;

import android.view.View;

/**
 * A tap on BrowseView's status line. Kind 0 continues a load that was stopped, kind 1 loads the
 * next page, and kind 2 retries after a failure once the failure allows it.
 */
public final class StatusClickListener implements View.OnClickListener {
    public final BrowseView view;
    public final byte kind;

    public StatusClickListener(BrowseView view, byte kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public final void onClick(View clicked) {
        switch (this.kind) {
            case 0:
            case 1:
                this.view.startLoad(false);
                return;
            default:
                this.view.retryBrowse();
                return;
        }
    }
}
