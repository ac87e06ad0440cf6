/*
 * On each scroll of the observed view tree, marks the host's blur source as stale, bumps its
 * revision if it is a RevisionView, and redraws the host unless highTextContrast is set.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

public final class ScrollChangeListener implements ViewTreeObserver.OnScrollChangedListener {
    public final BlurBackgroundView host;

    public ScrollChangeListener(BlurBackgroundView blurBackgroundView) {
        this.host = blurBackgroundView;
    }

    @Override
    public final void onScrollChanged() {
        BlurBackgroundView view = this.host;
        View source = view.blurSource;
        RevisionView revisionView = source instanceof RevisionView ? (RevisionView) source : null;
        if (revisionView != null) {
            revisionView.revision += 1;
        }
        view.needsSourceUpdate = true;
        // With highTextContrast set the flag is still raised but no redraw is requested here.
        if (!view.highTextContrast) {
            view.invalidate();
        }
    }
}
