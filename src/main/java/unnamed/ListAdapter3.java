/*
 * Shows a filtered part of a picker's options as recycled rows. getItemCount and onBindViewHolder
 * both read the list held in visibleIndices, and each bind maps the row position to an option
 * index; that index picks the label, the optional icon summary and whether the row is marked
 * selected. onCreateViewHolder makes each row shell once, and every bind empties and refills it.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * The rows of a long option picker: one row for each index in visibleIndices (the options that
 * the search left), drawn like the rows of a short picker. A tap closes the sheet and hands the
 * option's index in labels to onChoice.
 */
public final class ListAdapter3 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds a List of Number option indices into labels; it is read afresh on every call, so the
     * rows follow whatever list it holds when asked.
     */
    public final CatalogueHolder visibleIndices;
    public final Context context;
    public final int selectedIndex;
    /**
     * May be shorter than labels; an option past its end is drawn without an icon.
     */
    public final List summaries;
    public final List labels;
    public final SheetDialog sheet;
    public final Callback2 onChoice;

    public ListAdapter3(CatalogueHolder visibleIndices, Context context, int selectedIndex, List summaries, List labels, SheetDialog sheet, Callback2 onChoice) {
        this.visibleIndices = visibleIndices;
        this.context = context;
        this.selectedIndex = selectedIndex;
        this.summaries = summaries;
        this.labels = labels;
        this.sheet = sheet;
        this.onChoice = onChoice;
    }

    @Override
    public int getItemCount() {
        return ((List) visibleIndices.value).size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout row = AppHelpers.createHorizontalRow(context);
        row.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
        row.setPadding(AppHelpers.dpToPx(context, 17), AppHelpers.dpToPx(context, 12), AppHelpers.dpToPx(context, 15), AppHelpers.dpToPx(context, 12));
        row.setMinimumHeight(AppHelpers.dpToPx(context, 54));
        row.setFocusable(true);
        Dispatchers2.decorateRow(row);
        // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass; the row stays
        // empty until it is bound.
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Example: with visibleIndices [4, 9], position 1 binds option 9, compares 9 with
        // selectedIndex, and a tap reports 9, not 1.
        int index = ((Number) ((List) visibleIndices.value).get(position)).intValue();
        boolean selected = index == selectedIndex;
        LinearLayout row = (LinearLayout) holder.itemView;
        // A recycled row still holds the views of the option it last showed, so they are cleared
        // before refilling.
        row.removeAllViews();
        GradientDrawable selectedBg = selected
                ? MediaUtils.createRoundedBackground(AppHelpers.dpToPx(context, 14), MediaUtils.lightTheme ? -1643016 : -13680813)
                : null;
        // Only the selected row gets a rounded background under the ripple; the others have the
        // ripple alone.
        row.setBackground(new RippleDrawable(ColorStateList.valueOf(MediaUtils.lightTheme ? 372268714 : 637534207), selectedBg, null));
        row.setOnClickListener(new ClickAction(sheet, onChoice, index, (byte) 0));
        if (index < summaries.size()) {
            SourceIconView iconView = new SourceIconView(context, (String) summaries.get(index), null, 12);
            LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(AppHelpers.dpToPx(context, 32), AppHelpers.dpToPx(context, 32));
            iconParams.rightMargin = AppHelpers.dpToPx(context, 14);
            row.addView(iconView, iconParams);
        }
        // As in the short picker, only the first newline splits a label into two lines.
        List parts = kotlin.text.StringsKt.split((String) labels.get(index), new char[] {'\n'}, false, 2);
        ViewGroup textColumn = AppHelpers.createVerticalLayout(context);
        textColumn.addView(AppHelpers.createTextView(context, (String) parts.get(0), 15f, selected ? MediaUtils.accentColor() : MediaUtils.getTextColor(), selected));
        if (parts.size() > 1) {
            TextView secondLine = AppHelpers.createDefaultTextView(context, (String) parts.get(1), 12.0f, MediaUtils.secondaryTextColor(), 8);
            secondLine.setMaxLines(2);
            secondLine.setPadding(0, AppHelpers.dpToPx(context, 6), 0, 0);
            textColumn.addView(secondLine);
        }
        // Zero width with weight 1 lets the text take the room that is left, which keeps the check
        // mark at the end of the row.
        row.addView(textColumn, new LinearLayout.LayoutParams(0, -2, 1.0f));
        if (selected) {
            row.addView(new IconView(context, "check", MediaUtils.accentColor()), new LinearLayout.LayoutParams(AppHelpers.dpToPx(context, 18), AppHelpers.dpToPx(context, 18)));
        }
    }
}
