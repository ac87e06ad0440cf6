package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Start and end of one animator of the player controls. Kind 0 (fade out) hides the faded views
 * at the end; kind 1 (fade in) shows them at the start, the minimal controls only in compact
 * mode. Kinds 2 and 3 (show the bars) go through state 4 to state 0. Kind 4 brings the overflow
 * row in and then hides the basic row; kind 5 does the reverse.
 */
public final class ControlsAnimatorListener extends AnimatorListenerAdapter {
    public final PlayerControlsAnimator animator;
    public final byte kind;

    public ControlsAnimatorListener(PlayerControlsAnimator animator, byte kind) {
        this.animator = animator;
        this.kind = kind;
    }

    private static void setVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
        PlayerControlsAnimator a = this.animator;
        switch (this.kind) {
            case 1:
                setVisibility(a.controlsBackground, View.VISIBLE);
                setVisibility(a.centerControls, View.VISIBLE);
                setVisibility(a.minimalControls, a.isPlaybackHidden ? View.VISIBLE : View.INVISIBLE);
                return;
            case 2:
            case 3:
                a.setVisibilityState(4);
                return;
            case 4: {
                View row = a.extraControlsScrollView;
                if (row != null) {
                    row.setVisibility(View.VISIBLE);
                    row.setTranslationX(row.getWidth());
                    row.scrollTo(row.getWidth(), 0);
                }
                return;
            }
            case 5:
                setVisibility(a.basicControls, View.VISIBLE);
                return;
            default:
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        PlayerControlsAnimator a = this.animator;
        switch (this.kind) {
            case 0:
                setVisibility(a.controlsBackground, View.INVISIBLE);
                setVisibility(a.centerControls, View.INVISIBLE);
                setVisibility(a.minimalControls, View.INVISIBLE);
                return;
            case 2:
            case 3:
                a.setVisibilityState(0);
                return;
            case 4:
                setVisibility(a.basicControls, View.INVISIBLE);
                return;
            case 5:
                setVisibility(a.extraControlsScrollView, View.INVISIBLE);
                return;
            default:
        }
    }
}
