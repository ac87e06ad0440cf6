package unnamed;

import android.view.View;

/**
 * Fills a given view; single method, so a lambda fits.
 */
public interface ViewBinder {
    void bindView(View view);
}
