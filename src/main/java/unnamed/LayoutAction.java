package unnamed;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * One step of the player controls' show and hide cycle, posted on the player view. Kind 0 shows
 * all bars, 1 lays the controls out again after a switch into or out of compact mode, 2 moves
 * the buttons that no longer fit into the overflow row after a width change, 3 hides all bars, 4
 * hides the progress bar, 5 hides the main bar (the progress bar follows 2 s later) and 6 hides
 * the controls at once. States: 0 all visible, 1 only progress, 2 none, 3 hiding, 4 showing.
 */
public final class LayoutAction implements Runnable {
    public final PlayerControlsAnimator animator;
    public final byte kind;

    public LayoutAction(PlayerControlsAnimator animator, byte kind) {
        this.animator = animator;
        this.kind = kind;
    }

    @Override
    public void run() {
        PlayerControlsAnimator a = this.animator;
        switch (this.kind) {
            case 0:
                a.startAppropriateAnimation();
                return;
            case 1:
                updateLayoutForCompactMode(a);
                return;
            case 2:
                moveOverflowingControls(a);
                return;
            case 3:
                if (!a.animationsEnabled) {
                    a.setVisibilityState(2);
                    return;
                }
                if (a.visibilityState == 0) {
                    a.hideFadeAnimation.start();
                } else if (a.visibilityState == 1) {
                    a.hideSlideAnimation.start();
                }
                return;
            case 4:
                a.hideSlideAnimation.start();
                return;
            case 5:
                a.hideAnimation.start();
                a.postDelayedIfNonNegative(2000L, a.hideAfterTimeoutRunnable);
                return;
            default:
                a.setVisibilityState(2);
        }
    }

    // In compact mode the minimal controls show, and the views that compact mode leaves out keep
    // their space but are not drawn.
    public static void updateLayoutForCompactMode(PlayerControlsAnimator a) {
        if (a.minimalControls != null) {
            a.minimalControls.setVisibility(a.isPlaybackHidden ? View.VISIBLE : View.INVISIBLE);
        }
        for (Object shown : a.visibleViews) {
            View view = (View) shown;
            view.setVisibility(a.isPlaybackHidden && PlayerControlsAnimator.isAlwaysVisibleView(view) ? View.INVISIBLE : View.VISIBLE);
        }
    }

    // All buttons go back to the basic row first; then, from the first, as many move to the
    // overflow row as needed for the rest and the overflow button to fit beside the time view.
    public static void moveOverflowingControls(PlayerControlsAnimator a) {
        ViewGroup basic = a.basicControls;
        ViewGroup extra = a.extraControls;
        if (basic == null || extra == null) {
            return;
        }
        PopupHost host = a.playerView;
        int width = host.getWidth() - host.getPaddingLeft() - host.getPaddingRight();
        // The last child of the overflow row is its hide button, which stays.
        while (extra.getChildCount() > 1) {
            int index = extra.getChildCount() - 2;
            View control = extra.getChildAt(index);
            extra.removeViewAt(index);
            basic.addView(control, 0);
        }
        if (a.overflowShowButton != null) {
            a.overflowShowButton.setVisibility(View.GONE);
        }
        // The last child of the basic row is the overflow show button.
        int occupied = PlayerControlsAnimator.getViewWidthWithMargins(a.timeView);
        int end = basic.getChildCount() - 1;
        for (int i = 0; i < end; i++) {
            occupied += PlayerControlsAnimator.getViewWidthWithMargins(basic.getChildAt(i));
        }
        if (occupied > width) {
            if (a.overflowShowButton != null) {
                a.overflowShowButton.setVisibility(View.VISIBLE);
                occupied += PlayerControlsAnimator.getViewWidthWithMargins(a.overflowShowButton);
            }
            ArrayList<View> toMove = new ArrayList<>();
            for (int i = 0; i < end; i++) {
                View control = basic.getChildAt(i);
                occupied -= PlayerControlsAnimator.getViewWidthWithMargins(control);
                toMove.add(control);
                if (occupied <= width) {
                    break;
                }
            }
            if (!toMove.isEmpty()) {
                basic.removeViews(0, toMove.size());
                for (View control : toMove) {
                    extra.addView(control, extra.getChildCount() - 1);
                }
            }
        } else if (a.extraControlsScrollView != null && a.extraControlsScrollView.getVisibility() == View.VISIBLE && !a.hideMinimalAnimator.isStarted()) {
            // The overflow row is empty now, so it slides away.
            a.showMinimalAnimator.cancel();
            a.hideMinimalAnimator.start();
        }
    }
}
