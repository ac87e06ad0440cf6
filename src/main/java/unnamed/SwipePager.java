/*
 * Horizontal pager that keeps as children only the one or two pages around a fractional
 * scrollPosition. Each page is shifted by its distance from that position times the view width,
 * mirrored in right-to-left layouts. onInterceptTouchEvent claims a gesture once it moves past
 * touch slop mostly sideways, and onTouchEvent then turns finger movement into scrollPosition. On
 * release, a fling or the drag distance picks the page that animateToPage moves to, and endDrag
 * resets the shared touch state. pageFactory builds pages on demand, and pageRecycler receives the
 * selected page's view when it is dropped or another page is selected.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;

import dev.belsara.app.MainActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;

public final class SwipePager extends FrameLayout {
    public ValueAnimator animator;
    public final BoundMethodReference pageRecycler;
    public boolean dragging;
    public float dragStartX;
    public float downX;
    public float downY;
    /**
     * Maps a page index to its child view; after layoutPages it holds exactly the pages at the
     * floor and the ceiling of scrollPosition.
     */
    public final LinkedHashMap pageViews;
    public int selectedPage;
    public float scrollPosition;
    /**
     * -1 means no pointer is tracked; beginTouch sets it and endDrag clears it.
     */
    public int activePointerId;
    public final int pageCount;
    public final DispatchLambda pageFactory;
    public final DispatchLambda scrollListener;
    public final DispatchLambda pageSelectedListener;

    public final ViewConfiguration viewConfig;
    public VelocityTracker velocityTracker;

    public SwipePager(MainActivity mainActivity, int selectedPage, int pageCount, DispatchLambda pageFactory, DispatchLambda scrollListener, BoundMethodReference pageRecycler, DispatchLambda pageSelectedListener) {
        super(mainActivity);
        this.pageCount = pageCount;
        this.pageFactory = pageFactory;
        this.scrollListener = scrollListener;
        this.pageRecycler = pageRecycler;
        this.pageSelectedListener = pageSelectedListener;
        this.selectedPage = selectedPage;
        this.scrollPosition = selectedPage;
        this.pageViews = new LinkedHashMap();
        this.viewConfig = ViewConfiguration.get(mainActivity);
        this.activePointerId = -1;
    }

    /**
     * Returns -1 when the layout direction is right-to-left (value 1), so translations and drag
     * deltas are mirrored.
     */
    private final int getDirection() {
        return getLayoutDirection() == 1 ? -1 : 1;
    }

    public final void beginTouch(MotionEvent motionEvent) {
        ValueAnimator valueAnimator = this.animator;
        // A new touch ends a running page animation, and endDrag recycles any tracker left from an
        // earlier gesture before a new one is obtained.
        if (valueAnimator != null) {
            valueAnimator.end();
        }
        endDrag();
        this.activePointerId = motionEvent.getPointerId(0);
        this.downX = motionEvent.getX();
        this.downY = motionEvent.getY();
        VelocityTracker velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(motionEvent);
        this.velocityTracker = velocityTracker;
    }

    public final void endDrag() {
        VelocityTracker velocityTracker = this.velocityTracker;
        if (velocityTracker != null) {
            velocityTracker.recycle();
        }
        this.velocityTracker = null;
        this.activePointerId = -1;
        this.dragging = false;
    }

    public final void selectPage(int newPage) {
        int oldPage = this.selectedPage;
        // When selection moves to another page, the old selected page's view, if shown, goes to
        // pageRecycler first.
        if (newPage != oldPage) {
            View oldView = (View)pageViews.get(oldPage);
            if (oldView != null) {
                Integer i = this.selectedPage;
                pageRecycler.invoke( i, oldView);
            }
        }
        this.selectedPage = newPage;
        layoutPages((float)selectedPage);
        this.pageSelectedListener.invoke(selectedPage);
    }

    public final void layoutPages(float position) {
        int direction = this.getDirection();

        // Clamps to the valid page range, then shows the floor and the ceiling of the result: 1.4
        // shows pages 1 and 2, while 2.0 shows page 2 alone.
        scrollPosition = AppUtils.coerceInFloat(position, 0f, this.pageCount - 1);
        Set pagesToDisplay = CollectionOps.toSet(new IntRange2((int)Math.floor(this.scrollPosition), (int)Math.ceil(this.scrollPosition), 1));

        Iterable cachedPageKeys = pageViews.keySet();
        // Keys to drop are gathered first, because removing from pageViews while iterating its
        // keySet would throw ConcurrentModificationException.
        ArrayList popAbleKeys = new ArrayList();
        for (Object page : cachedPageKeys){
            if (!pagesToDisplay.contains(page)) {
                popAbleKeys.add(page);
            }
        }

        int pagesToRemoveLen = popAbleKeys.size();
        for (int i = 0; i < pagesToRemoveLen; ++i){
            int page = (Integer)popAbleKeys.get(i);
            View pageView = (View)pageViews.remove(page);
            if (pageView != null) {
                // Only the selected page's view is handed to pageRecycler before removal; other
                // dropped pages are just detached.
                if (page == selectedPage) {
                    pageRecycler.invoke(page, pageView);
                }

                removeView(pageView);
            }
        }

        Iterator iterator = pagesToDisplay.iterator();
        while (iterator.hasNext()){
            int pagePosition = (Integer)iterator.next();
            View pageView = (View)pageViews.get(pagePosition);

            if (pageView == null) {
                pageView = (View)this.pageFactory.invoke(pagePosition);
                pageViews.put(pagePosition, pageView);
                addView(pageView, new LayoutParams(-1, -1));
            }

            // Each page is offset from scrollPosition in widths: with width 1000 and
            // scrollPosition 1.4, page 2 sits at 600 px and page 1 at -400 px, with both signs
            // flipped in right-to-left.
            pageView.setTranslationX((pagePosition - scrollPosition) * getWidth() * direction);
            // Only the selected page is exposed to accessibility; a partly visible neighbour hides
            // itself and its descendants.
            pageView.setImportantForAccessibility(pagePosition == selectedPage ? IMPORTANT_FOR_ACCESSIBILITY_AUTO : IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        }

        scrollListener.invoke(Float.valueOf(scrollPosition));
    }

    public final void refreshCurrentPage() {
        // Only the page at index 1 is rebuilt
        Integer page = 1;
        View oldView = (View)this.pageViews.get(page);
        // Nothing happens unless page 1 is currently shown, and no swap happens when pageFactory
        // returns the very same view.
        if (oldView != null) {
            View newView = (View)this.pageFactory.invoke(page);
            if (newView != oldView) {
                this.removeView(oldView);
                this.pageViews.put(page, newView);
                this.addView(newView, new LayoutParams(-1, -1));
                this.layoutPages(scrollPosition);
            }
        }
    }

    public final void animateToPage(int page) {
        // Targets outside 0 to pageCount - 1 are ignored entirely.
        if (page >= 0 && page < this.pageCount) {
            endDrag();
            ValueAnimator valueAnimator = animator;
            if (valueAnimator != null) {
                valueAnimator.cancel();
            }
            animator = null;

            float pageFloat = Float.valueOf(page);
            // When already at the target or not yet measured (width 0), the page is selected at
            // once without animating.
            if (pageFloat == scrollPosition || getWidth() == 0) {
                this.selectPage(page);
                return;
            }

            Snapshot snapshot = TransitionHelper.sharedSnapshot;
            Context context = this.getContext();
            if (TransitionHelper.areAnimationsEnabled(context)) {
                // Animates scrollPosition from its current value to the target over 220 ms,
                // sending frame updates to AnimatorTargetUpdater of kind 4 and animation events to
                // PageAnimationListener with the target page.
                ValueAnimator animator = new ValueAnimator();
                animator.setFloatValues(new float[]{scrollPosition, pageFloat});
                animator.setDuration(220L);
                animator.setInterpolator(new PathInterpolator(0.2F, 0.0F, 0.2F, 1.0F));
                animator.addUpdateListener(new AnimatorTargetUpdater(this, (byte)4));
                animator.addListener(new PageAnimationListener(this, page));
                animator.start();
                this.animator = animator;
            } else {
                this.selectPage(page);
            }
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.layoutPages(scrollPosition);
    }

    @Override
    public final void onDetachedFromWindow() {
        this.endDrag();
        ValueAnimator valueAnimator = this.animator;
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }

        this.animator = null;
        // Detaching drops any drag or animation, snaps scrollPosition back to selectedPage and
        // notifies the selection listener again.
        scrollPosition = (float)selectedPage;
        pageSelectedListener.invoke(selectedPage);
        super.onDetachedFromWindow();
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        int dragIntensity = getDirection();

        switch (motionEvent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Records the down point but returns false, so children still receive the gesture.
                this.beginTouch(motionEvent);
                return false;
            case MotionEvent.ACTION_MOVE:
                int activePointerIndex = motionEvent.findPointerIndex(activePointerId);
                if (activePointerIndex < 0) {
                    return false;
                }
                float diffX = motionEvent.getX(activePointerIndex) - downX;
                float diffY = motionEvent.getY(activePointerIndex) - downY;
                // A move past touch slop that is at least as vertical as it is horizontal abandons
                // tracking and leaves the gesture to the children or the parent.
                if (Math.abs(diffY) > viewConfig.getScaledTouchSlop() && Math.abs(diffY) >= Math.abs(diffX)) {
                    endDrag();
                    return false;
                }

                // A drag starts only past slop and with horizontal travel over 1.3 times the
                // vertical travel. With slop 16, dx 30 and dy 20 start one (30 > 26), while dx 30
                // and dy 25 do not (30 < 32.5).
                if (Math.abs(diffX) > viewConfig.getScaledTouchSlop() && Math.abs(diffX) > Math.abs(diffY) * 1.3F) {
                    // No swiping past the first or the last page
                    if ((selectedPage == 0) && (dragIntensity * diffX > 0) || (selectedPage == pageCount - 1) && (dragIntensity * diffX < 0)) {
                        endDrag();
                        return false;
                    }
                    dragging = true;
                    int direction = 1;
                    if (diffX < 0.0F) {
                        direction = -1;
                    }
                    // The drag origin is moved by one slop in the direction of travel, so the page
                    // starts from zero offset instead of jumping by the slop distance.
                    dragStartX = downX + viewConfig.getScaledTouchSlop() * direction;
                    if (velocityTracker != null) {
                        velocityTracker.addMovement(motionEvent);
                    }

                    ViewParent viewParent = getParent();
                    if (viewParent != null) {
                        // Stops ancestors from intercepting the rest of this horizontal drag.
                        viewParent.requestDisallowInterceptTouchEvent(true);
                    }

                    return true;
                }

                if (velocityTracker != null) {
                    velocityTracker.addMovement(motionEvent);
                }

                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_POINTER_DOWN:
                break;
            default:
                return false;
        }

        // Up, cancel and a second pointer going down all end tracking without intercepting.
        this.endDrag();
        return false;
    }

    @Override
    public final void onRtlPropertiesChanged(int layoutDirection) {
        super.onRtlPropertiesChanged(layoutDirection);
        // Both direction and width enter each page's translation, so a change to either re-lays
        // out the pages.
        this.layoutPages(this.scrollPosition);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.layoutPages(this.scrollPosition);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        int direction = this.getDirection();
        if (motionEvent.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Tracking starts here only if onInterceptTouchEvent has not already started it;
            // returning true keeps the following events coming to this method.
            if (this.activePointerId == -1) {
                this.beginTouch(motionEvent);
            }
            return true;
        }

        if (!this.dragging && motionEvent.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // A move that no child consumed still goes through the drag-start test, which may set
            // dragging.
            this.onInterceptTouchEvent(motionEvent);
        }

        if (!this.dragging) {
            // Until a drag starts, any event other than a move ends tracking, and the event is
            // still consumed.
            if (motionEvent.getActionMasked() != MotionEvent.ACTION_MOVE) {
                this.endDrag();
            }
            return true;
        }

        if (this.velocityTracker != null) {
            this.velocityTracker.addMovement(motionEvent);
        }

        int pageOffset = -1;
        float swipeDistance;
        switch (motionEvent.getActionMasked()) {
            case MotionEvent.ACTION_UP:
                // In page units, positive when scrolled toward the next page and negative toward
                // the previous one.
                swipeDistance = this.scrollPosition - this.selectedPage;
                if (this.velocityTracker != null) {
                    this.velocityTracker.computeCurrentVelocity(1000, viewConfig.getScaledMaximumFlingVelocity());
                }

                float swipeSpeed = this.velocityTracker != null ? this.velocityTracker.getXVelocity(this.activePointerId) : 0.0F;
                float verticalSpeed = this.velocityTracker != null ? this.velocityTracker.getYVelocity(this.activePointerId) : 0.0F;
                // A fast horizontal fling changes the page, otherwise the drag distance decides
                if (Math.abs(swipeSpeed) > Math.max(this.viewConfig.getScaledMinimumFlingVelocity() * 3, AppHelpers.dpToPx(this.getContext(), 220)) && Math.abs(swipeSpeed) > Math.abs(verticalSpeed) * 1.3F && Math.abs(swipeDistance) > 0.03F) {
                    // A fling whose velocity times direction is negative (the finger moving left
                    // in left-to-right) goes to the next page. Otherwise pageOffset stays -1 and
                    // the previous page is chosen.
                    if (swipeSpeed * direction < 0.0F) {
                        pageOffset = 1;
                    }
                } else if (swipeDistance >= 0.24F) {
                    pageOffset = 1;
                } else if (!(swipeDistance <= -0.24F)) {
                    pageOffset = 0;
                }

                // The target is clamped to valid pages, so a fling on the last page settles back
                // on it.
                this.animateToPage(AppUtils.coerceInInt(this.selectedPage + pageOffset, 0, this.pageCount - 1));
                return true;
            case MotionEvent.ACTION_MOVE:
                int activePointerIndex = motionEvent.findPointerIndex(activePointerId);

                if (activePointerIndex < 0 || getWidth() <= 0) {
                    break;
                }

                // Converts finger travel from dragStartX into page widths: with width 1000,
                // selectedPage 2 and the finger 250 px left of the origin in left-to-right, the
                // position is 2.25.
                float f = this.selectedPage - (motionEvent.getX(activePointerIndex) - dragStartX) * direction / getWidth();
                int currentPage = this.selectedPage;
                // Clamped to one page on either side of selectedPage, so a single drag never shows
                // pages further away.
                this.layoutPages(AppUtils.coerceInFloat(f, currentPage - 1, currentPage + 1));
                return true;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // A cancel or pointer change settles back on the selected page instead of moving.
                this.animateToPage(this.selectedPage);
                return true;
            default:
                return true;
        }

        return true;
    }
}
