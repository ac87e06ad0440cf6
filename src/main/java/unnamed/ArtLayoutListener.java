/*
 * Sizes the player's artwork view as a square whenever the observed view's layout changes. It
 * takes a share of the new height in dp and clamps it to a fixed range, then converts it back to
 * pixels and caps it at the scroll view's width minus a 48 dp margin. The art view's layout params
 * are rewritten only when the width differs from the computed size.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import dev.belsara.app.AudioPlayerActivity;

public final class ArtLayoutListener implements View.OnLayoutChangeListener {
    public final AudioPlayerActivity activity;
    public final boolean tablet;
    public final ScrollView scrollView;

    public ArtLayoutListener(AudioPlayerActivity activity, boolean tablet, ScrollView scrollView) {
        this.activity = activity;
        this.tablet = tablet;
        this.scrollView = scrollView;
    }

    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        AudioPlayerActivity activity = this.activity;
        boolean tablet = this.tablet;
        ScrollView scrollView = this.scrollView;
        
        int height = bottom - top;
        float density = (float) activity.getResources().getDisplayMetrics().density;
        float scaleFactor = tablet ? 0.62f : 0.48f;
        // Despite its name this value is in dp, since the pixel height is divided by density. For
        // example, 1600 px at density 2 gives 800 dp, times 0.48 on a phone is 384.
        int desiredPx = (int) (((float) height / density) * scaleFactor);
        
        int minDp = 104;
        int maxDp = tablet ? 320 : 240;
        
        // Keeps the dp size between 104 and the device maximum, so the 384 dp example becomes 240
        // on a phone, or 320 on a tablet.
        int clampedDp = AppUtils.coerceInInt(desiredPx, minDp, maxDp);
        int heightPx = AppHelpers.dpToPx(activity, clampedDp);
        
        int width = scrollView.getWidth() - AppHelpers.dpToPx(activity, 48);
        // A zero or negative width, as from an unmeasured or very narrow scroll view, is raised to
        // 1 so the art never gets a size below one pixel.
        int coercedWidth = width >= 1 ? width : 1;
        int finalSize = heightPx <= coercedWidth ? heightPx : coercedWidth;
        
        View art = activity.artView;
        if (art == null) {
            Intrinsics.throwUninitializedPropertyAccessException("art");
            throw null;
        }
        // Returning early when the size already matches avoids calling setLayoutParams, which
        // would request another layout pass and fire this listener again.
        if (art.getLayoutParams().width == finalSize) {
            return;
        }
        
        View art2 = activity.artView;
        if (art2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("art");
            throw null;
        }
        
        ViewGroup.LayoutParams itemParams = art2.getLayoutParams();
        itemParams.getClass();
        // The cast requires the art view's params to be LinearLayout.LayoutParams; any other
        // params type throws ClassCastException here.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) itemParams;
        
        layoutParams.width = finalSize;
        layoutParams.height = finalSize;
        
        art2.setLayoutParams(layoutParams);
    }
}
