package unnamed;

import android.view.View;

/**
 * Click listener of the adapters' rows and buttons; kind picks what target is and what a click does.
 * 3, 4: a Task to run (open an entry, open a home section). 5: a HomeView, retried with a forced
 * refresh. 22: a BrowseGridLayout footer, which loads the next page (or retries the failed one).
 */
public final class ClickAdapter implements View.OnClickListener {
    public final Object target;
    public final byte kind;

    public ClickAdapter(Object target, byte kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (this.kind) {
            case 5:
                ((HomeView) this.target).refresh(true);
                return;
            case 22:
                ((BrowseGridLayout) this.target).loadContent();
                return;
            default:
                ((Task) this.target).run();
        }
    }
}
