/*
 * Click handler for a list row with two modes chosen by the shared selectionMode flag. Outside
 * selection mode a click runs the item's open action. In selection mode only removable items
 * react: their id is toggled in the shared set, their row is redrawn, and the delete toolbar,
 * count, hint and footer views are updated together.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashSet;

public final class SelectionClickListener implements View.OnClickListener {
    public final SourceLibraryItem item;
    public final ArrayList items;
    public final EditText searchInput;
    public final RecyclerView.ViewHolder selectionHelper;
    public final MutableBoolean selectionMode;
    public final LinkedHashSet selectionState;
    public final RecyclerView.Adapter adapter;
    public final CatalogueHolder toolbarHelper;
    public final TextView titleView;
    public final TextView hintView;
    public final TextView countView;
    public final TextView footerView;

    public SelectionClickListener(MutableBoolean selectionMode, SourceLibraryItem item, LinkedHashSet selectionState, RecyclerView.ViewHolder selectionHelper, RecyclerView.Adapter adapter, TextView titleView, CatalogueHolder toolbarHelper, ArrayList items, TextView countView, TextView hintView, EditText searchInput, TextView footerView) {
        this.selectionMode = selectionMode;
        this.item = item;
        this.selectionState = selectionState;
        this.selectionHelper = selectionHelper;
        this.adapter = adapter;
        this.titleView = titleView;
        this.toolbarHelper = toolbarHelper;
        this.items = items;
        this.countView = countView;
        this.hintView = hintView;
        this.searchInput = searchInput;
        this.footerView = footerView;
    }

    @Override
    public final void onClick(View view) {
        if (!this.selectionMode.value) {
            this.item.open.run();
        } else if (this.item.removable) {
            LinkedHashSet selected = this.selectionState;
            String str = this.item.id;
            // add returns false for an id already present, so the same call both selects and
            // deselects.
            if (!selected.add(str)) {
                selected.remove(str);
            }
            RecyclerView.ViewHolder holder = this.selectionHelper;
            int position = holder.getBindingAdapterPosition();
            // -1 means the holder is no longer bound to a row, so nothing is redrawn, but the
            // toolbar is still updated.
            if (position != -1) {
                this.adapter.notifyItemChanged(position);
            }
            DialogHelper.updateSelectionState(this.titleView, this.selectionMode, this.selectionState, this.toolbarHelper, this.items, this.countView, this.hintView, this.searchInput, this.footerView);
        }
    }
}
