package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * The end of a sheet's slide: the sheet forgets the animator, and a dismissing slide that ran to
 * its end closes the sheet. A cancelled slide closes nothing.
 */
public final class SheetAnimatorListener extends AnimatorListenerAdapter {
    public final boolean dismiss;
    public final SheetDialog sheet;
    private boolean cancelled;

    public SheetAnimatorListener(boolean dismiss, SheetDialog sheet) {
        this.dismiss = dismiss;
        this.sheet = sheet;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        this.cancelled = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        SheetDialog sheet = this.sheet;
        if (sheet.slideAnimator == animation) {
            sheet.slideAnimator = null;
        }
        if (this.dismiss && !this.cancelled) {
            sheet.dismissImmediately();
        }
    }
}
