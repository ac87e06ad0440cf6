package unnamed;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The player's episode slide: while a vertical swipe moves to the next (upward) or previous
 * (downward) episode, drag slides the video frame with the finger and shows which way the swipe
 * goes in messageView, which sits just above the video frame. slideStartTime is set while a slide
 * is under way. commit keeps the message until the new episode shows its first frame, which fades
 * it out once deadlineMillis is set; slideBack returns the frame to rest when the slide is given
 * up; reset clears everything.
 */
public final class BannerOverlay extends FrameLayout {
    /** The frame that holds the video and moves with the finger. */
    public final View videoFrame;
    public final TextView messageView;
    public final TimeInterpolator interpolator = new DecelerateInterpolator();
    /** Uptime by which the message should be gone after a committed slide; 0 when none is. */
    public long deadlineMillis;
    /** Uptime when the running slide began; 0 while no slide runs. */
    public long slideStartTime;

    public BannerOverlay(Context context, FrameLayout videoFrame) {
        super(context);
        this.videoFrame = videoFrame;
        this.messageView = AppHelpers.createTextView(context, "", 16.0f, -1, true);
        this.messageView.setGravity(Gravity.CENTER);
        this.messageView.setVisibility(View.GONE);
        addView(this.messageView, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        // The overlay never takes touches; the gesture layer above it handles them.
        setClickable(false);
        setFocusable(false);
        // Placed right above the video frame, so the video can move under a still message while
        // the danmaku, gesture and control layers stay on top.
        ViewGroup parent = (ViewGroup) videoFrame.getParent();
        if (parent != null) {
            parent.addView(this, parent.indexOfChild(videoFrame) + 1, new ViewGroup.LayoutParams(-1, -1));
        } else {
            videoFrame.addView(this, new FrameLayout.LayoutParams(-1, -1));
        }
    }

    /**
     * Follows the finger: dy is the vertical distance from the touch-down in pixels, negative
     * upward. The frame moves at half the finger's pace, and the message names the episode the
     * release will go to.
     */
    public final void drag(float dy) {
        if (this.slideStartTime == 0L) {
            this.slideStartTime = SystemClock.uptimeMillis();
            this.deadlineMillis = 0L;
            this.videoFrame.animate().cancel();
            this.messageView.animate().cancel();
            this.messageView.setAlpha(1.0f);
        }
        this.videoFrame.setTranslationY(dy * 0.5f);
        if (dy == 0.0f) {
            this.messageView.setVisibility(View.GONE);
            return;
        }
        this.messageView.setText(dy < 0.0f ? "\u2191 \u4e0b\u4e00\u96c6" : "\u2193 \u4e0a\u4e00\u96c6");
        this.messageView.setVisibility(View.VISIBLE);
    }

    /** The slide is taken: the new episode loads under the message, which stays for at most 10 s. */
    public final void commit() {
        this.slideStartTime = 0L;
        this.deadlineMillis = SystemClock.uptimeMillis() + 10000L;
        this.videoFrame.animate().cancel();
        this.videoFrame.setTranslationY(0.0f);
    }

    /** The slide is given up: the frame eases back to rest, then everything is cleared. */
    public final void slideBack() {
        this.slideStartTime = 0L;
        this.videoFrame.animate().cancel();
        this.messageView.setVisibility(View.GONE);
        this.videoFrame.animate().translationY(0.0f).setInterpolator(this.interpolator).setDuration(180L)
                .withEndAction(new ViewTask(this, (byte) 1)).start();
    }

    public final void reset() {
        this.videoFrame.animate().cancel();
        this.messageView.animate().cancel();
        this.slideStartTime = 0L;
        this.deadlineMillis = 0L;
        this.videoFrame.setTranslationY(0.0f);
        this.messageView.setAlpha(1.0f);
        this.messageView.setVisibility(View.GONE);
    }
}
