/*
 * Long-press handler for a source row that enters selection mode and selects the pressed entry. It
 * sets the shared flag, adds the entry's id to the selected set, refreshes the adapter, and has
 * DialogHelper redraw the labels, count, hint, input and error views from the shared state.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedHashSet;

public final class ItemLongClickListener2 implements View.OnLongClickListener {
  public final MutableBoolean state;
  public final ArrayList rows;
  public final TextView errorView;
  public final CatalogueHolder sourceList;
  public final EditText inputField;
  public final LinkedHashSet selectedNames;
  public final TextView primaryLabel;
  public final SourceLibraryItem entry;
  public final TextView hintView;
  public final TextView countView;
  public final SourceAdapter actions;

  public ItemLongClickListener2(SourceLibraryItem sourceLibraryItem, MutableBoolean mutableBoolean, LinkedHashSet linkedHashSet, SourceAdapter sourceAdapter, TextView textView, CatalogueHolder catalogueHolder, ArrayList arrayList, TextView textView2, TextView textView3, EditText editText, TextView textView4) {
    this.entry = sourceLibraryItem;
    this.state = mutableBoolean;
    this.selectedNames = linkedHashSet;
    this.actions = sourceAdapter;
    this.primaryLabel = textView;
    this.sourceList = catalogueHolder;
    this.rows = arrayList;
    this.countView = textView2;
    this.hintView = textView3;
    this.inputField = editText;
    this.errorView = textView4;
  }

  @Override
  public final boolean onLongClick(View view) {
    // A non-removable entry consumes the long press but changes nothing, so it can never be
    // selected.
    if (!this.entry.removable) {
      return true;
    }
    MutableBoolean mutableBoolean = this.state;
    // Writes through the shared MutableBoolean, so every holder of it sees selection mode turn on.
    mutableBoolean.value = true;
    String object = this.entry.id;
    LinkedHashSet selection2 = this.selectedNames;
    // The set ignores duplicates, so pressing an entry that is already selected keeps a single
    // copy while still refreshing the views.
    selection2.add(object);
    actions.notifyDataSetChanged();
    DialogHelper.updateSelectionState(primaryLabel, state, selectedNames, sourceList, rows, countView, hintView, inputField, errorView);
    return true;
  }
}
