/*
 * One callback class whose mode byte picks the action on a movie browse view: 0 applies and saves
 * a grid column count, 1 starts a background task for a clicked view, 2 opens a year dropdown, and
 * any other value opens a sort dropdown. Each branch returns Unit.
 */
package unnamed;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

public final class OptionPickerAction implements Callback2 {
    public final byte mode;
    public final MovieBrowseView owner;

    public OptionPickerAction(MovieBrowseView movieBrowseView, byte b) {
        this.mode = b;
        this.owner = movieBrowseView;
    }

    @Override
    public final Object invoke(Object v) {
        byte b = this.mode;
        Unit unit = Unit.INSTANCE;
        MovieBrowseView movieBrowseView = this.owner;
        switch (b) {
            case 0:
                int selected = ((Integer) v).intValue();
                // Selected index 0 maps to 3 columns, so index 2 gives 5. The value is saved under
                // wall_columns and set as the grid's span count.
                movieBrowseView.columnCount = selected + 3;
                movieBrowseView.prefs.edit().putInt("wall_columns", movieBrowseView.columnCount).apply();
                RecyclerView.LayoutManager layoutManager = movieBrowseView.gridView.getLayoutManager();
                layoutManager.getClass();
                ((GridLayoutManager) layoutManager).setSpanCount(movieBrowseView.columnCount);
                return unit;
            case 1:
                View view = (View) v;
                view.getClass();
                // Runs DownloadCoroutine2 in mode 1 in the view's scope, with the clicked view.
                AppHelpers.startAsyncDefault(movieBrowseView.scope, null, null, new DownloadCoroutine2(movieBrowseView, view, null, (byte) 1), 3);
                return unit;
            case 2:
                View view2 = (View) v;
                view2.getClass();
                int year = Calendar.getInstance().get(1);
                List allYearsOption = Intrinsics.singletonList("全部年份");
                // The current year and the 35 years before it, newest first
                IntRange years = new IntRange(year, year - 35, -1);
                ArrayList arrayList = new ArrayList(CollectionUtils2.sizeOrDefault(years, 10));
                Iterator it2 = years.iterator();
                while (true) {
                    IntRangeIterator yearIterator = (IntRangeIterator) it2;
                    if (yearIterator.hasMore) {
                        arrayList.add(String.valueOf(yearIterator.nextInt()));
                    } else {
                        // The final list is the fixed label followed by 36 years, 37 entries in
                        // all, with the newest year at index 1.
                        List yearOptions = CollectionsKt.plus(allYearsOption, arrayList);
                        Context context = movieBrowseView.getContext();
                        context.getClass();
                        ScrollState scrollState = movieBrowseView.memory;
                        // Index 0 is preselected when no year is stored. A stored year not in the
                        // list makes indexOf return -1, which is passed on unchanged. The chosen
                        // entry goes to SelectionHandler along with the same list.
                        CommonUtils.showDropdownPopup(context, view2, "年份", yearOptions, TextUtils2.isNullOrEmpty(scrollState.year) ? 0 : yearOptions.indexOf(scrollState.year), new SelectionHandler(movieBrowseView, yearOptions, (byte) 0));
                        return unit;
                    }
                }
            default:
                View view3 = (View) v;
                view3.getClass();
                String[] labels = {"按热度", "按评分", "按上映时间"};
                // Labels and sortKeys pair by index, so the label picked maps to the sort key at
                // the same position.
                String[] sortKeys = {"popularity.desc", "vote_average.desc", "primary_release_date.desc"};
                Context sortContext = movieBrowseView.getContext();
                sortContext.getClass();
                List list = ArrayCopies.toList(labels);
                int sortIndex = ArrayCopies.indexOfValue(sortKeys, movieBrowseView.memory.sort);
                // An unknown or missing stored sort gives index -1, which is replaced with 0 so
                // the first option is preselected. MultiLambda mode 5 receives sortKeys for the
                // selection.
                CommonUtils.showDropdownPopup(sortContext, view3, "排序", list, sortIndex < 0 ? 0 : sortIndex, new MultiLambda(movieBrowseView, sortKeys, (byte) 5));
                return unit;
        }
    }
}
