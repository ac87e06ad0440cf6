package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Keeps a BlurBackgroundView in step with what it blurs. kind 0 sits on the blur source's tree:
 * when the source has changed since its last draw, the glass is drawn again. kind 1 sits on the
 * glass view's own tree: when the glass moved against the source, the source is recorded again.
 */
public final class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final BlurBackgroundView host;
    public final byte kind;
    private final int[] location = new int[2];
    private final int[] sourceLocation = new int[2];

    public PreDrawListener(BlurBackgroundView host, byte kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public boolean onPreDraw() {
        BlurBackgroundView view = this.host;
        View source = view.blurSource;
        if (source == null || view.highTextContrast) {
            return true;
        }
        if (this.kind == 0) {
            if (source.isDirty()) {
                view.invalidate();
            }
            return true;
        }
        view.getLocationOnScreen(this.location);
        source.getLocationOnScreen(this.sourceLocation);
        int offsetX = this.location[0] - this.sourceLocation[0];
        int offsetY = this.location[1] - this.sourceLocation[1];
        if (offsetX != view.lastSourceX || offsetY != view.lastSourceY) {
            view.needsSourceUpdate = true;
            view.invalidate();
        }
        return true;
    }
}
