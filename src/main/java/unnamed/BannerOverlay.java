package unnamed;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The overlay of the player's episode slide: while a horizontal swipe moves to the next or
 * previous episode, the player shows the target episode in messageView and slides this overlay
 * with the finger (slideStartTime is set while a slide is under way). commit keeps the message
 * until the new episode shows its first frame, which fades it out once deadlineMillis is set;
 * slideBack returns the overlay to rest when the slide is given up; reset clears everything.
 */
public final class BannerOverlay extends FrameLayout {
    public final TextView messageView;
    public final TimeInterpolator interpolator = new DecelerateInterpolator();
    /** Uptime by which the message should be gone after a committed slide; 0 when none is. */
    public long deadlineMillis;
    /** Uptime when the running slide began; 0 while no slide runs. */
    public long slideStartTime;

    public BannerOverlay(Context context) {
        super(context);
        this.messageView = AppHelpers.createTextView(context, "", 16.0f, -1, true);
        this.messageView.setGravity(Gravity.CENTER);
        this.messageView.setVisibility(View.GONE);
        addView(this.messageView, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
    }

    /** The slide is taken: the new episode loads under the message, which stays for at most 10 s. */
    public final void commit() {
        this.slideStartTime = 0L;
        this.deadlineMillis = SystemClock.uptimeMillis() + 10000L;
        animate().cancel();
        setTranslationX(0.0f);
    }

    /** The slide is given up: the overlay eases back to rest, then everything is cleared. */
    public final void slideBack() {
        animate().cancel();
        animate().translationX(0.0f).setInterpolator(this.interpolator).setDuration(180L).withEndAction(new ViewTask(this, (byte) 1)).start();
    }

    public final void reset() {
        animate().cancel();
        this.messageView.animate().cancel();
        this.slideStartTime = 0L;
        this.deadlineMillis = 0L;
        setTranslationX(0.0f);
        this.messageView.setAlpha(1.0f);
        this.messageView.setVisibility(View.GONE);
    }
}
