/*
 * Restores an image and removes a temporary overlay view once a fade animation stops. Both end and
 * cancel do the same cleanup: the image goes back to full opacity and the overlay image is removed
 * from the parent's ViewGroupOverlay.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.ViewGroup;
import android.widget.ImageView;

public final class OverlayFadeListener extends AnimatorListenerAdapter {
    public final ImageView image;
    public final ViewGroup overlayParent;
    public final ImageView overlayView;

    public OverlayFadeListener(ImageView imageView, ViewGroup viewGroup, ImageView imageView2) {
        this.image = imageView;
        this.overlayParent = viewGroup;
        this.overlayView = imageView2;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationCancel(Animator animator) {
        // Cancel runs the same cleanup as end, so a cancelled fade still leaves the image opaque
        // and the overlay detached.
        this.image.setAlpha(1.0f);
        this.overlayParent.getOverlay().remove(this.overlayView);
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animator) {
        this.image.setAlpha(1.0f);
        this.overlayParent.getOverlay().remove(this.overlayView);
    }
}
