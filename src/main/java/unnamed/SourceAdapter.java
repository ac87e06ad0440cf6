package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.RippleDrawable;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * The rows of the source manager: groupedRows holds (section, null) for a section header and
 * (section, source) for a source. A source row opens the source on a tap, or toggles it while
 * selecting; a long press on a removable source starts selecting; its trailing button manages it.
 * Ids are stable: a source keeps its position in sources, a header its section's place.
 */
public final class SourceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final CatalogueHolder groupedRows;
    public final List sections;
    public final LinkedHashMap sourceIndexMap;
    public final Context context;
    public final LinkedHashSet selectedIds;
    public final MutableBoolean selectionActive;
    public final String sectionLabel;
    public final TextView countText;
    public final CatalogueHolder filteredSources;
    public final ArrayList sources;
    public final TextView selectBtn;
    public final TextView selectAllBtn;
    public final EditText searchInput;
    public final TextView deleteBtn;

    public SourceAdapter(CatalogueHolder groupedRows, List sections, LinkedHashMap sourceIndexMap, Context context, LinkedHashSet selectedIds, MutableBoolean selectionActive, String sectionLabel, TextView countText, CatalogueHolder filteredSources, ArrayList sources, TextView selectBtn, TextView selectAllBtn, EditText searchInput, TextView deleteBtn) {
        this.groupedRows = groupedRows;
        this.sections = sections;
        this.sourceIndexMap = sourceIndexMap;
        this.context = context;
        this.selectedIds = selectedIds;
        this.selectionActive = selectionActive;
        this.sectionLabel = sectionLabel;
        this.countText = countText;
        this.filteredSources = filteredSources;
        this.sources = sources;
        this.selectBtn = selectBtn;
        this.selectAllBtn = selectAllBtn;
        this.searchInput = searchInput;
        this.deleteBtn = deleteBtn;
        setHasStableIds(true);
    }

    private ValuePair row(int position) {
        return (ValuePair) ((List) groupedRows.value).get(position);
    }

    @Override
    public int getItemCount() {
        return ((List) groupedRows.value).size();
    }

    @Override
    public int getItemViewType(int position) {
        return row(position).second == null ? 0 : 1;
    }

    @Override
    public long getItemId(int position) {
        ValuePair pair = row(position);
        if (pair.second == null) {
            // Headers count down from -1, so they never meet a source's position.
            return -1L - sections.indexOf(pair.first);
        }
        Long index = (Long) sourceIndexMap.get(((SourceLibraryItem) pair.second).id);
        return index == null ? RecyclerView.NO_ID : index;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            TextView header = AppHelpers.createTextView(context, "", 11.0f, MediaUtils.secondaryTextColor(), true);
            header.setPadding(AppHelpers.dpToPx(context, 10), AppHelpers.dpToPx(context, 12), AppHelpers.dpToPx(context, 10), AppHelpers.dpToPx(context, 4));
            header.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
            return new RecyclerView.ViewHolder(header) {
            };
        }
        LinearLayout row = AppHelpers.createHorizontalRow(context);
        row.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
        row.setPadding(AppHelpers.dpToPx(context, 12), AppHelpers.dpToPx(context, 8), AppHelpers.dpToPx(context, 8), AppHelpers.dpToPx(context, 8));
        row.setMinimumHeight(AppHelpers.dpToPx(context, 56));
        row.setFocusable(true);
        Dispatchers2.decorateRow(row);
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ValuePair pair = row(position);
        if (pair.second == null) {
            ((TextView) holder.itemView).setText((String) pair.first);
            return;
        }
        SourceLibraryItem item = (SourceLibraryItem) pair.second;
        LinearLayout row = (LinearLayout) holder.itemView;
        row.removeAllViews();
        boolean selected = selectionActive.value && selectedIds.contains(item.id);
        row.setBackground(new RippleDrawable(ColorStateList.valueOf(MediaUtils.lightTheme ? 372268714 : 637534207),
                selected ? MediaUtils.createRoundedBackground(AppHelpers.dpToPx(context, 14), MediaUtils.lightTheme ? -1643016 : -13680813) : null, null));
        // Sources that cannot be removed are dimmed while selecting, since they cannot be picked.
        row.setAlpha(selectionActive.value && !item.removable ? 0.45f : 1.0f);
        // The row leads with the source's icon, the one that 自定义图标 sets.
        LinearLayout.LayoutParams logoParams = new LinearLayout.LayoutParams(AppHelpers.dpToPx(context, 28), AppHelpers.dpToPx(context, 28));
        logoParams.rightMargin = AppHelpers.dpToPx(context, 14);
        row.addView(new SourceIconView(context, item.title, item.id, true), logoParams);
        ViewGroup textColumn = AppHelpers.createVerticalLayout(context);
        textColumn.addView(AppHelpers.createTextView(context, item.title, 15f, selected ? MediaUtils.accentColor() : MediaUtils.getTextColor(), selected));
        if (!StringUtils2.isBlank(item.summary)) {
            TextView summary = AppHelpers.createDefaultTextView(context, item.summary, 12.0f, MediaUtils.secondaryTextColor(), 8);
            summary.setMaxLines(2);
            summary.setPadding(0, AppHelpers.dpToPx(context, 4), 0, 0);
            textColumn.addView(summary);
        }
        row.addView(textColumn, new LinearLayout.LayoutParams(0, -2, 1.0f));
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(AppHelpers.dpToPx(context, 36), AppHelpers.dpToPx(context, 36));
        if (selectionActive.value) {
            if (selected) {
                row.addView(new IconView(context, "check", MediaUtils.accentColor()), iconParams);
            }
        } else {
            IconView manage = new IconView(context, "settings", MediaUtils.secondaryTextColor());
            manage.setPadding(AppHelpers.dpToPx(context, 8), AppHelpers.dpToPx(context, 8), AppHelpers.dpToPx(context, 8), AppHelpers.dpToPx(context, 8));
            manage.setContentDescription("管理 " + item.title);
            manage.setOnClickListener(view -> item.manage.run());
            row.addView(manage, iconParams);
        }
        row.setOnClickListener(new SelectionClickListener(selectionActive, item, selectedIds, holder, this, countText, filteredSources, sources, selectBtn, selectAllBtn, searchInput, deleteBtn));
        row.setOnLongClickListener(new ItemLongClickListener2(item, selectionActive, selectedIds, this, countText, filteredSources, sources, selectBtn, selectAllBtn, searchInput, deleteBtn));
    }
}
