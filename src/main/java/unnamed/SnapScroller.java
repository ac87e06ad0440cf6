/*
 * Smooth scroller for a RecyclerView that moves quickly and, once the target view is laid out,
 * ends on the position PagerSnapHelper chooses, decelerating over the larger axis distance.
 */
package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

public final class SnapScroller extends LinearSmoothScroller {
	public final PagerSnapHelper snapHelper;

	public SnapScroller(PagerSnapHelper snapHelper, Context context) {
		super(context);
		this.snapHelper = snapHelper;
	}

	@Override
	protected final float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
		// Gives 100 ms per inch of screen: at 400 dpi each pixel takes 0.25 ms.
		return 100.0f / ((float) displayMetrics.densityDpi);
	}

	@Override
	protected final int calculateTimeForScrolling(int i) {
		// Caps every linear scroll leg at 100 ms, however far the target is.
		return Math.min(100, super.calculateTimeForScrolling(i));
	}

	@Override
	protected final void onTargetFound(View view, RecyclerView.State state, RecyclerView.SmoothScroller.Action scrollAction) {
		PagerSnapHelper snapHelper = this.snapHelper;
		int[] distances = snapHelper.calculateDistanceToFinalSnap(getLayoutManager(), view);
		int dx = distances[0];
		int dy = distances[1];
		int time = calculateTimeForDeceleration(Math.max(Math.abs(dx), Math.abs(dy)));
		// A time of 0 means no snap movement is needed, e.g. when both distances are 0, so the
		// action is left unchanged.
		if (time > 0) {
			scrollAction.update(dx, dy, time, mDecelerateInterpolator);
		}
	}
}
