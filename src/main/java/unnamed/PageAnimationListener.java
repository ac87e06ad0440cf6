package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * The end of a SwipePager's slide to page: the pager settles on that page and forgets the
 * animator. A cancelled slide leaves the choice to whatever cancelled it.
 */
public final class PageAnimationListener extends AnimatorListenerAdapter {
    public final SwipePager pager;
    public final int page;
    private boolean cancelled;

    public PageAnimationListener(SwipePager pager, int page) {
        this.pager = pager;
        this.page = page;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        this.cancelled = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        SwipePager pager = this.pager;
        if (pager.animator == animation) {
            pager.animator = null;
        }
        if (!this.cancelled) {
            pager.selectPage(this.page);
        }
    }
}
