package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

public final class SnapScroller extends sp0 {
	public final dg1 snapHelper;

	public SnapScroller(dg1 snapHelper, Context context) {
		super(context);
		this.snapHelper = snapHelper;
	}

	@Override
	public final float b(DisplayMetrics displayMetrics) {
		// Scales inversely with screen density. For example, 400 dpi gives 100 / 400 = 0.25.
		return 100.0f / ((float) displayMetrics.densityDpi);
	}

	@Override
	public final int d(int i) {
		// Caps the superclass result at 100.
		return Math.min(100, super.d(i));
	}

	@Override
	public final void h(View view, ScrollAction scrollAction) {
		dg1 snapHelper = this.snapHelper;
		int[] distances = snapHelper.a(snapHelper.a.getLayoutManager(), view);
		int dx = distances[0];
		int dy = distances[1];
		int time = c(Math.max(Math.abs(dx), Math.abs(dy)));
		// A non-positive time leaves the action unchanged.
		if (time > 0) {
			scrollAction.dx = dx;
			scrollAction.dy = dy;
			scrollAction.duration = time;
			scrollAction.interpolator = j;
			scrollAction.changed = true;
		}
	}
}
