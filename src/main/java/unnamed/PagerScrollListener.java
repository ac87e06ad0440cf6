/*
 * Keeps a paging carousel's two indicator views in step with its RecyclerView. During scrolling,
 * onScrolled turns the first visible item's left edge into a 0–1 fraction of itemWidth and passes
 * it, with the current and next page indices, to both indicators when animations are enabled. When
 * scrolling stops, onScrollStateChanged finds the snapped view, stores its page index in the
 * shared ManifestCounter, reports it through onPageChanged and pins the indicators to that page.
 * In looping mode the adapter holds an extra item at each end, and settling on one jumps to the
 * matching real page.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public final class PagerScrollListener extends RecyclerView.OnScrollListener {
    public final PagerRecyclerView recyclerView;
    public final int itemWidth;
    public final Context context;
    public final PosterGridLayout indicator;
    public final DotIndicator progressView;
    public final boolean looping;
    public final List items;
    public final PagerSnapHelper snapHelper;
    public final ManifestCounter state;
    public final Callback2 onPageChanged;

    public PagerScrollListener(PagerRecyclerView pagerRecyclerView, int itemWidth, Context context, PosterGridLayout posterGridLayout, DotIndicator dotIndicator, boolean looping, List items, PagerSnapHelper snapHelper, ManifestCounter indexState, Callback2 onPageChanged) {
        this.recyclerView = pagerRecyclerView;
        this.itemWidth = itemWidth;
        this.context = context;
        this.indicator = posterGridLayout;
        this.progressView = dotIndicator;
        this.looping = looping;
        this.items = items;
        this.snapHelper = snapHelper;
        this.state = indexState;
        this.onPageChanged = onPageChanged;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.OnScrollListener
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        PagerRecyclerView pagerRecyclerView = this.recyclerView;
        // Any non-idle state cancels the pager's pending settle runnable so it cannot fire during
        // a new scroll.
        if (newState != 0) {
            pagerRecyclerView.removeCallbacks(pagerRecyclerView.settleRunnable);
        }
        // 0 is RecyclerView.SCROLL_STATE_IDLE; nothing happens if no view can be snapped to.
        if (newState == 0) {
            RecyclerView.LayoutManager layoutManager = pagerRecyclerView.getLayoutManager();
            View snapView = this.snapHelper.findSnapView(layoutManager);
            if (snapView != null) {
                RecyclerView.LayoutManager layoutManager2 = pagerRecyclerView.getLayoutManager();
                layoutManager2.getClass();
                int position = layoutManager2.getPosition(snapView);
                boolean looping = this.looping;
                List list = this.items;
                int pageIndex = DiffCallback.toPageIndex(looping, list, position);
                ManifestCounter manifestCounter = this.state;
                manifestCounter.value = pageIndex;
                this.onPageChanged.invoke(Integer.valueOf(pageIndex));
                PosterGridLayout posterGridLayout = this.indicator;
                // A fraction of 0 with the same index as both ends pins the indicator exactly on
                // the settled page.
                posterGridLayout.setSlideRange(0.0f, manifestCounter.value, manifestCounter.value);
                this.progressView.setProgress(manifestCounter.value);
                // When looping, jump from the edge copies back to the matching real page
                if (looping && (position == 0 || position == list.size() + 1)) {
                    // With 5 items the adapter positions run 0..6: settling on 0 jumps to 5 and
                    // settling on 6 jumps to 1, both showing the same page as the edge item.
                    pagerRecyclerView.setCurrentItem(position == 0 ? list.size() : 1);
                }
                pagerRecyclerView.notifyPageChanged();
            }
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.OnScrollListener
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        PagerRecyclerView pagerRecyclerView = this.recyclerView;
        RecyclerView.LayoutManager layoutManager = pagerRecyclerView.getLayoutManager();
        layoutManager.getClass();
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
        int firstPosition = linearLayoutManager.findFirstVisibleItemPosition();
        // findFirstVisibleItemPosition returns -1 (NO_POSITION) when nothing is laid out, so the
        // position is clamped to 0.
        if (firstPosition < 0) {
            firstPosition = 0;
        }
        View firstView = linearLayoutManager.findViewByPosition(firstPosition);
        int left = firstView != null ? firstView.getLeft() : 0;
        float f = this.itemWidth;
        boolean looping = this.looping;
        List list = this.items;
        // With itemWidth 300 and the first view's left at -120 the fraction is 0.4; values outside
        // 0..1 are clamped.
        float offset = AppUtils.coerceInFloat((-left) / f, 0.0f, 1.0f);
        int pageIndex = DiffCallback.toPageIndex(looping, list, firstPosition);
        // The next position is capped at the last adapter item, so the final page pairs with
        // itself instead of a position past the end.
        int pageIndex2 = DiffCallback.toPageIndex(looping, list, Math.min(firstPosition + 1, pagerRecyclerView.getAdapter().getItemCount() - 1));
        // With animations off the indicators are not moved while scrolling and only jump to the
        // settled page in onScrollStateChanged.
        if (TransitionHelper.areAnimationsEnabled(this.context)) {
            this.indicator.setSlideRange(offset, pageIndex, pageIndex2);
            DotIndicator dotIndicator = this.progressView;
            dotIndicator.scroll.update(dotIndicator.count, pageIndex, pageIndex2, offset, TransitionHelper.areAnimationsEnabled(dotIndicator.getContext()));
            dotIndicator.updateContentDescription(dotIndicator.scroll.targetIndex);
            dotIndicator.invalidate();
        }
    }
}
