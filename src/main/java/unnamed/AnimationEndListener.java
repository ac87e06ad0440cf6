/*
 * Reports the start and end of an animation to one of two kinds of target, chosen by kind. Kinds 0
 * to 2 drive a PlayerControlsAnimator. On start, each of them sets its visibility state to 3. On
 * end, kind 0 sets state 1 and kinds 1 and 2 set state 2, and a hide requested in the meantime is
 * then replayed by posting the animator's showRunnable on the host. Kind 3, which only the insets
 * constructor sets, leaves start to the adapter and on end completes the insets animation for the
 * view.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class AnimationEndListener extends AnimatorListenerAdapter {
    public final byte kind;
    public final Object handler;
    public final Object target;

    /**
     * Fixes kind at 3, so both callbacks take their default branches, with handler as an
     * InsetsCompat2 and target as a View.
     */
    public AnimationEndListener(InsetsCompat2 insetsCompat, View view) {
        this.kind = 3;
        this.handler = insetsCompat;
        this.target = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        byte i = this.kind;
        Object playerControlsAnimator = this.target;
        // Kinds 0 to 2 all mark state 3 the moment the animation starts; only the end state
        // differs between them.
        switch (i) {
            case 0: {
                ((PlayerControlsAnimator) playerControlsAnimator).setVisibilityState(3);
                return;
            }
            case 1: {
                ((PlayerControlsAnimator) playerControlsAnimator).setVisibilityState(3);
                return;
            }
            case 2: {
                ((PlayerControlsAnimator) playerControlsAnimator).setVisibilityState(3);
                return;
            }
            default: {
                super.onAnimationStart(animation);
                return;
            }
        }
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        byte i = this.kind;
        Object playerControlsAnimator = this.target;
        Object playerUiHandler = this.handler;
        switch (i) {
            case 0: {
                PlayerControlsAnimator o = (PlayerControlsAnimator) playerControlsAnimator;
                o.setVisibilityState(1);
                // The flag is cleared right after posting, so one animation end queues
                // showRunnable at most once.
                if (o.pendingHide) {
                    ((PopupHost) playerUiHandler).post(o.showRunnable);
                    o.pendingHide = false;
                }
                return;
            }
            case 1: {
                PlayerControlsAnimator o = (PlayerControlsAnimator) playerControlsAnimator;
                o.setVisibilityState(2);
                if (o.pendingHide) {
                    ((PopupHost) playerUiHandler).post(o.showRunnable);
                    o.pendingHide = false;
                }
                return;
            }
            case 2: {
                PlayerControlsAnimator o = (PlayerControlsAnimator) playerControlsAnimator;
                o.setVisibilityState(2);
                if (o.pendingHide) {
                    ((PopupHost) playerUiHandler).post(o.showRunnable);
                    o.pendingHide = false;
                }
                return;
            }
            default: {
                InsetsCompat2 insetsCompat = (InsetsCompat2)playerUiHandler;
                // Progress is set to its final value of 1.0 before dispatchEnd runs for the view.
                insetsCompat.progress.setFraction(1.0f);
                InsetsAnimationHelper.dispatchEnd(insetsCompat, (View)playerControlsAnimator);
                return;
            }
        }
    }

    /**
     * kind must be 0, 1 or 2 here, because any other value reaches the default branches, which
     * cast host to InsetsCompat2 and controlsAnimator to View.
     */
    public AnimationEndListener(PlayerControlsAnimator controlsAnimator, PopupHost host, byte kind) {
        this.kind = kind;
        this.target = controlsAnimator;
        this.handler = host;
    }
}
