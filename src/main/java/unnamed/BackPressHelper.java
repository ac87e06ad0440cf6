package unnamed;

import android.content.Context;

import kotlin.jvm.functions.Function1;

/**
 * Back handling of a sheet. A back press dismisses it (release with no velocity). During a
 * predictive back gesture a sheet that canFollow allows moves down with the gesture from
 * currentOffset (up to 72dp), and moves back when the gesture is cancelled. Once disabled it does
 * nothing.
 */
public final class BackPressHelper {
    public final Context context;
    public final Task canFollow;
    public final Task currentOffset;
    public final Function1 moveTo;
    public final Function1 release;
    private boolean disabled;
    private boolean following;
    private float startOffset;

    public BackPressHelper(Context context, Task canFollow, Task currentOffset, Function1 moveTo, Function1 release) {
        this.context = context;
        this.canFollow = canFollow;
        this.currentOffset = currentOffset;
        this.moveTo = moveTo;
        this.release = release;
    }

    public void onBackStarted() {
        this.following = !this.disabled && Boolean.TRUE.equals(this.canFollow.run());
        if (this.following) {
            this.startOffset = ((Number) this.currentOffset.run()).floatValue();
        }
    }

    /** progress runs from 0 to 1 over the gesture. */
    public void onBackProgressed(float progress) {
        if (this.following) {
            this.moveTo.invoke(this.startOffset + progress * AppHelpers.dpToPx(this.context, 72));
        }
    }

    public void onBackCancelled() {
        if (this.following) {
            this.following = false;
            this.moveTo.invoke(this.startOffset);
        }
    }

    public void onBackPressed() {
        this.following = false;
        if (!this.disabled) {
            this.release.invoke(0.0F);
        }
    }

    public void disable() {
        this.disabled = true;
        this.following = false;
    }
}
