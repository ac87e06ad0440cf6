package unnamed;

import android.content.Context;
import android.widget.TextView;

/**
 * The page marker of a pager: its owner keeps pageCount and currentPage. A click
 * (ClickActionListener kind 6) asks onPageSelected for targetPage when one is set, else for the
 * next page, wrapping after the last.
 */
public final class PageIndicator extends TextView {
    public final Callback2 onPageSelected;
    public int pageCount;
    public int currentPage;
    public Integer targetPage;

    public PageIndicator(Context context, Callback2 onPageSelected) {
        super(context);
        this.onPageSelected = onPageSelected;
    }
}
