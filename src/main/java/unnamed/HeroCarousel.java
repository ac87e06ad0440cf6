package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import dev.belsara.app.MediaHeroPagerKt$mediaHeroPager$pager$2$1;

import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * The hero carousel of the home screens: a paging list of the titles over their artwork, with a
 * row of dots. The artwork is the backdrop layer (a PosterGridLayout that the caller has bound to
 * the same titles) behind the carousel; it cross-fades as the pages slide. With two or more
 * titles the pages loop. onPageChanged hears the index of each page that the carousel settles
 * on, onOpen gets the title of a tapped page, and onRelease (when given) the page shown when the
 * carousel leaves the screen, so that the next carousel can start there.
 */
public final class HeroCarousel {
    private HeroCarousel() {
    }

    public static View create(Context context, ResultProvider scope, int height, List items, PosterGridLayout backdrop,
                              int selectedIndex, Callback2 onPageChanged, Callback2 onOpen, Function1 onRelease) {
        int count = items.size();
        boolean looping = count > 1;
        int start = AppUtils.coerceInInt(selectedIndex, 0, count > 0 ? count - 1 : 0);
        FrameLayout root = new FrameLayout(context);
        root.setMinimumHeight(height);

        PagerRecyclerView pager = new PagerRecyclerView(context);
        pager.setLayoutManager(new MediaHeroPagerKt$mediaHeroPager$pager$2$1(context));
        pager.setItemAnimator(null);
        pager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        pager.setAdapter(new HeroPageAdapter(scope, items, looping, onOpen));
        // A fling settles on one page, with the short snap scroll of SnapScroller.
        PagerSnapHelper snapHelper = new PagerSnapHelper() {
            @Override
            protected RecyclerView.SmoothScroller createScroller(RecyclerView.LayoutManager layoutManager) {
                return new SnapScroller(this, context);
            }
        };
        snapHelper.attachToRecyclerView(pager);
        root.addView(pager, new FrameLayout.LayoutParams(-1, height));

        // The dots read whether artwork shows behind them (DispatchTask3 kind 8) to pick their
        // colours.
        DotIndicator dots = new DotIndicator(context, count, start, new DispatchTask3(backdrop, (byte) 8));
        // A tap on a dot slides the pager there; the settle then reports the page as a swipe does.
        dots.setOnSelect(index -> {
            int page = ((Integer) index).intValue();
            pager.smoothScrollToPosition(looping ? page + 1 : page);
            return kotlin.Unit.INSTANCE;
        });
        // 80 is Gravity.BOTTOM.
        root.addView(dots, new FrameLayout.LayoutParams(-1, -2, 80));
        // The dots are redrawn when the artwork comes or goes, unless the home screen already
        // follows it (it then keeps its own listener).
        if (backdrop.getArtworkChanged$app() == null) {
            backdrop.setArtworkChanged$app(new DispatchTask3(dots, (byte) 9));
        }

        ManifestCounter state = new ManifestCounter();
        state.value = start;
        int pageWidth = context.getResources().getDisplayMetrics().widthPixels;
        pager.addOnScrollListener(new PagerScrollListener(pager, pageWidth, context, backdrop, dots, looping, items,
                snapHelper, state, onPageChanged));
        if (count > 0) {
            pager.setCurrentItem(looping ? start + 1 : start);
            backdrop.setSlideRange(0.0f, start, start);
        }

        root.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                // A carousel is built for one showing; only its leaving matters.
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                pager.removeCallbacks(pager.settleRunnable);
                if (onRelease != null) {
                    onRelease.invoke(Integer.valueOf(state.value));
                }
            }
        });
        return root;
    }
}
