package unnamed;

import android.graphics.Rect;
import android.os.SystemClock;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

/**
 * Runs once before a poster's first draw on the new screen: when the shared snapshot was taken
 * for the same key within the last second, the poster starts where the snapshot was, with its
 * bitmap, and moves into place; the snapshot is used up.
 */
public final class PosterPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final ImageView view;
    public final String key;

    public PosterPreDrawListener(ImageView view, String key) {
        this.view = view;
        this.key = key;
    }

    @Override
    public boolean onPreDraw() {
        ImageView view = this.view;
        ViewTreeObserver observer = view.getViewTreeObserver();
        if (observer.isAlive()) {
            observer.removeOnPreDrawListener(this);
        }
        Snapshot snapshot = TransitionHelper.sharedSnapshot;
        if (snapshot == null || !snapshot.key.equals(this.key) || SystemClock.uptimeMillis() - snapshot.time > 1000L
                || !TransitionHelper.areAnimationsEnabled(view.getContext())) {
            return true;
        }
        TransitionHelper.sharedSnapshot = null;
        Rect target = new Rect();
        if (!view.getGlobalVisibleRect(target) || target.width() < 1 || target.height() < 1) {
            return true;
        }
        if (view.getDrawable() == null) {
            view.setImageBitmap(snapshot.bitmap);
        }
        Rect start = snapshot.bounds;
        view.setPivotX(0.0F);
        view.setPivotY(0.0F);
        view.setScaleX(start.width() / (float) target.width());
        view.setScaleY(start.height() / (float) target.height());
        view.setTranslationX(start.left - target.left);
        view.setTranslationY(start.top - target.top);
        view.animate().translationX(0.0F).translationY(0.0F).scaleX(1.0F).scaleY(1.0F)
                .setDuration(320L).setInterpolator(TransitionHelper.TRANSITION_INTERPOLATOR).start();
        return true;
    }
}
