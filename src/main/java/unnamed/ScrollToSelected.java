package unnamed;

import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * Posted after a button strip is built (kind 16): scrolls the strip so the selected button, kept
 * in the holder, is in view.
 */
public final class ScrollToSelected implements Runnable {
    public final CatalogueHolder holder;
    public final HorizontalScrollView strip;
    public final byte kind;

    public ScrollToSelected(CatalogueHolder holder, HorizontalScrollView strip, byte kind) {
        this.holder = holder;
        this.strip = strip;
        this.kind = kind;
    }

    @Override
    public void run() {
        Object selected = this.holder.value;
        if (selected instanceof View) {
            View button = (View) selected;
            // Centres the button where the strip allows it.
            int x = button.getLeft() + button.getWidth() / 2 - this.strip.getWidth() / 2;
            this.strip.scrollTo(Math.max(0, x), 0);
        }
    }
}
