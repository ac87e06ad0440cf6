package unnamed;

import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Two layers drawn over a view (a scroll thumb and its track) that fade in and out together.
 * state is 0 hidden, 1 showing, 2 shown and 3 hiding; the animator runs the alpha from 0 to 1
 * and FadeUpdateListener applies it to both layers.
 */
public final class AlphaTarget {
    public final View view;
    public final Drawable firstLayer;
    public final Drawable secondLayer;
    public final ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
    public int state;

    public AlphaTarget(View view, Drawable firstLayer, Drawable secondLayer) {
        this.view = view;
        this.firstLayer = firstLayer;
        this.secondLayer = secondLayer;
        this.animator.addUpdateListener(new FadeUpdateListener(this));
    }
}
