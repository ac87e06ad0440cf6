/*
 * animateToFinalPosition either starts the frame loop or, while running, parks the new target.
 * doFrame advances SpringForce by the real time between frames and reports each step. end stops
 * the loop and clears the per-run state, so the next run starts fresh.
 */
package unnamed;

import android.view.Choreographer;

import java.util.ArrayList;

/**
 * Moves holder.value along mSpring, one step per display frame, until the spring is at rest
 * within mMinVisibleChange. Each step goes to the SpringUpdateListeners, the end (or a cancel) to
 * the SpringEndListeners. A new final position given while running takes effect on the next
 * frame. It needs a Looper thread (the main thread).
 */
public final class SpringAnimation implements Choreographer.FrameCallback {
    /**
     * Marks that no new target is waiting.
     */
    private static final float UNSET = Float.MAX_VALUE;

    public final FloatHolder holder;
    public SpringForce mSpring;
    public float mMinVisibleChange = 1.0F;
    public boolean mRunning;
    public final ArrayList mUpdateListeners = new ArrayList();
    public final ArrayList mEndListeners = new ArrayList();
    public float mValue;
    public float mVelocity;
    public boolean mStartValueIsSet;
    private float mPendingPosition = UNSET;
    /**
     * Zero means no frame of this run has been seen yet.
     */
    private long mLastFrameTime;

    public SpringAnimation(FloatHolder holder) {
        this.holder = holder;
    }

    public void animateToFinalPosition(float finalPosition) {
        if (this.mRunning) {
            this.mPendingPosition = finalPosition;
            return;
        }
        // The spring is made on the first call, with that call's target.
        if (this.mSpring == null) {
            this.mSpring = new SpringForce(finalPosition);
        }
        this.mSpring.setFinalPosition(finalPosition);
        start();
    }

    private void start() {
        if (this.mRunning) {
            return;
        }
        this.mRunning = true;
        // A caller that set mValue and mStartValueIsSet starts from that value; otherwise the run
        // starts from holder.value.
        if (!this.mStartValueIsSet) {
            this.mValue = this.holder.value;
        }
        // With mMinVisibleChange 1, the value threshold is 0.75 and the velocity threshold is 0.75
        // × 62.5 = 46.875 per second.
        this.mSpring.setValueThreshold(this.mMinVisibleChange * 0.75F);
        this.mLastFrameTime = 0L;
        Choreographer.getInstance().postFrameCallback(this);
    }

    public void cancel() {
        if (this.mRunning) {
            end(true);
        }
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        if (!this.mRunning) {
            return;
        }
        // The first frame has no earlier time to measure from, so it only records its time;
        // stepping from a time of zero would jump far ahead.
        if (this.mLastFrameTime == 0L) {
            this.mLastFrameTime = frameTimeNanos;
            Choreographer.getInstance().postFrameCallback(this);
            return;
        }
        // Integer division drops the rest: 16,666,667 ns gives 16 ms.
        long elapsedMs = (frameTimeNanos - this.mLastFrameTime) / 1000000L;
        this.mLastFrameTime = frameTimeNanos;
        SpringForce spring = this.mSpring;
        // A target given while running is applied before this step, so it acts from this frame on.
        if (this.mPendingPosition != UNSET) {
            spring.setFinalPosition(this.mPendingPosition);
            this.mPendingPosition = UNSET;
        }
        spring.step(this.mValue, this.mVelocity, elapsedMs);
        this.mValue = spring.stepValue;
        this.mVelocity = spring.stepVelocity;
        boolean done = spring.isAtEquilibrium(this.mValue, this.mVelocity);
        // Snapping to the target means the last update reports the exact final value.
        if (done) {
            this.mValue = spring.getFinalPosition();
            this.mVelocity = 0.0F;
        }
        this.holder.value = this.mValue;
        // The copy lets listeners add or remove listeners while they are being called.
        for (Object listener : new ArrayList(this.mUpdateListeners)) {
            ((SpringUpdateListener) listener).onAnimationUpdate(this, this.mValue, this.mVelocity);
        }
        if (done) {
            end(false);
        } else {
            Choreographer.getInstance().postFrameCallback(this);
        }
    }

    private void end(boolean canceled) {
        this.mRunning = false;
        // This also drops a frame already posted when cancel comes between frames.
        Choreographer.getInstance().removeFrameCallback(this);
        this.mLastFrameTime = 0L;
        this.mStartValueIsSet = false;
        for (Object listener : new ArrayList(this.mEndListeners)) {
            ((SpringEndListener) listener).onAnimationEnd(this, canceled, this.mValue, this.mVelocity);
        }
    }
}
