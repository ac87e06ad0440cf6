/*
 * Forwards each frame of a ValueAnimator to one target object, and the kind byte set at
 * construction chooses how. Kinds 0 through 6 cast the target to a specific view class, read the
 * animated value as a Float, and push it into that view's offset, progress or position before a
 * redraw or relayout. Any other kind treats the target as a plain View and writes the animated
 * value, read as an Integer, into its layout height. The animator's value type and the target's
 * class must match the chosen kind, because each cast is unchecked and fails with a
 * ClassCastException.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

public final class AnimatorTargetUpdater implements ValueAnimator.AnimatorUpdateListener {
    /**
     * Chooses the branch in onAnimationUpdate and must agree with the runtime class of target.
     */
    public final byte kind;
    public final Object target;

    public AnimatorTargetUpdater(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        switch (kind) {
            case 0: {
                SheetDialog sheetDialog = (SheetDialog) target;
                animation.getClass();
                sheetDialog.sheetView.setTranslationY(((Float) animation.getAnimatedValue()));
                // Runs after the translation is applied, so it works from the sheet's new
                // position.
                sheetDialog.updateDimAndMotion();
                break;
            }
            case 1: {
                AnimatedPanelView panel = (AnimatedPanelView) target;
                panel.animationProgress = (Float) animation.getAnimatedValue();
                // Invalidates only dirtyRect rather than the whole panel.
                panel.invalidate(panel.dirtyRect);
                break;
            }
            case 2: {
                BlurBackgroundView blurView = (BlurBackgroundView) target;
                animation.getClass();
                blurView.pressProgress = (Float) animation.getAnimatedValue();
                blurView.invalidate();
                break;
            }
            case 3: {
                ToggleSwitch toggleSwitch = (ToggleSwitch) target;
                animation.getClass();
                toggleSwitch.progress = (Float) animation.getAnimatedValue();
                toggleSwitch.invalidate();
                break;
            }
            case 4: {
                SwipePager pager = (SwipePager) target;
                animation.getClass();
                // The value is not stored. It goes straight into a layout pass, so the pages move
                // on every frame.
                pager.layoutPages(((Float) animation.getAnimatedValue()));
                break;
            }
            case 5: {
                PullRefreshLayout layout = (PullRefreshLayout) target;
                animation.getClass();
                layout.updateOffset(((Float) animation.getAnimatedValue()));
                break;
            }
            case 6: {
                SegmentedControl2 segmentedControl = (SegmentedControl2) target;
                animation.getClass();
                segmentedControl.indicatorPosition = (Float) animation.getAnimatedValue();
                segmentedControl.invalidate();
                break;
            }
            default: {
                View view = (View) target;
                animation.getClass();
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                // This branch unboxes an Integer, unlike the Float branches above; an animator
                // running from 0 to 240 grows the view from 0 to 240 pixels tall.
                layoutParams.height = (Integer) animation.getAnimatedValue();
                // Reassigning the params requests a new layout; changing the height field alone
                // would not.
                view.setLayoutParams(layoutParams);
                break;
            }
        }
    }
}
