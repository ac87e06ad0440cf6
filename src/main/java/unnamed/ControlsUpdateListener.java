package unnamed;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * Follows one animator of the player controls. Kinds 0 and 3 fade the background, centre and
 * minimal controls in or out; kinds 1 and 2 slide the overflow row in or out.
 */
public final class ControlsUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final PlayerControlsAnimator animator;
    public final byte kind;

    public ControlsUpdateListener(PlayerControlsAnimator animator, byte kind) {
        this.animator = animator;
        this.kind = kind;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();
        PlayerControlsAnimator a = this.animator;
        switch (this.kind) {
            case 1:
            case 2:
                a.applyProgress(value);
                return;
            default:
                setAlpha(a.controlsBackground, value);
                setAlpha(a.centerControls, value);
                setAlpha(a.minimalControls, value);
        }
    }

    private static void setAlpha(View view, float alpha) {
        if (view != null) {
            view.setAlpha(alpha);
        }
    }
}
