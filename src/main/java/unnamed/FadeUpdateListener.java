/*
 * Applies each animated float, scaled by 255 (0.5 becomes 127), as the alpha of both owner layers,
 * then redraws the owner's view.
 */
package unnamed;

import android.animation.ValueAnimator;

public final class FadeUpdateListener implements ValueAnimator.AnimatorUpdateListener{
    public final AlphaTarget owner;
    public FadeUpdateListener(AlphaTarget owner){this.owner=owner;}
    @Override public final void onAnimationUpdate(ValueAnimator animator){int alpha=(int)((Float)animator.getAnimatedValue()*255f);owner.firstLayer.setAlpha(alpha);owner.secondLayer.setAlpha(alpha);owner.view.invalidate();}}
