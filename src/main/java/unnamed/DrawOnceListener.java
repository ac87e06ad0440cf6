/*
 * The constructor registers nothing, so a caller must add the instance as a pre-draw listener on
 * the view's tree observer and as an attach-state listener on the view for cleanup to work. If the
 * view detaches before the next draw, both listeners are removed without running the action, and
 * in that case the action never runs.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

/* Runs the action once before the next draw, then unregisters itself. */
public final class DrawOnceListener implements ViewTreeObserver.OnPreDrawListener, View.OnAttachStateChangeListener {

    public final Runnable action;
    public final View view;
    /**
     * Replaced on attach because a view can get a new ViewTreeObserver when attached to a window.
     * Removing from a dead observer throws IllegalStateException, which is why the isAlive checks
     * fall back to the view's current observer.
     */
    public ViewTreeObserver observer;

    public DrawOnceListener(View view, Runnable action) {
        this.view = view;
        this.observer = view.getViewTreeObserver();
        this.action = action;
    }

    @Override
    public final boolean onPreDraw() {
        View view = this.view;
        if (this.observer.isAlive()) {
            this.observer.removeOnPreDrawListener(this);
        } else {
            ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
            viewTreeObserver.removeOnPreDrawListener(this);
        }
        view.removeOnAttachStateChangeListener(this);
        this.action.run();
        // Returning true lets the pending draw go ahead.
        return true;
    }

    @Override
    public final void onViewAttachedToWindow(View view) {
        ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
        this.observer = viewTreeObserver;
    }

    @Override
    public final void onViewDetachedFromWindow(View view) {
        View view2 = this.view;
        if (this.observer.isAlive()) {
            this.observer.removeOnPreDrawListener(this);
        } else {
            ViewTreeObserver viewTreeObserver = view2.getViewTreeObserver();
            viewTreeObserver.removeOnPreDrawListener(this);
        }
        view2.removeOnAttachStateChangeListener(this);
    }
}
