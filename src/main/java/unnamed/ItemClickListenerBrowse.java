package unnamed;

import android.view.View;

/**
 * Taps on a BrowseHomeView's status lines, by kind. 0: the status line above the list, shown while
 * the catalogue loads or after it failed, loads it again. 1: the footer under the items asks for
 * the next page, or retries the one that failed. Both do nothing while a load runs or while the
 * failure still asks to wait.
 */
public final class ItemClickListenerBrowse implements View.OnClickListener {
    public final byte kind;
    public final BrowseHomeView view;

    public ItemClickListenerBrowse(BrowseHomeView view, byte kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final void onClick(View clicked) {
        BrowseHomeView view = this.view;
        if (view.getLoadJob() != null) {
            return;
        }
        if (this.kind == 0) {
            view.refresh();
        } else {
            view.loadPage(false);
        }
    }
}
