/*
 * Text watcher that refreshes a filtered selection list on every text change by passing all of its
 * views and shared collections to DialogHelper.refreshFilteredResults. It keeps no state of its
 * own. The fields are references captured at construction, so the list, the selection set and the
 * views it updates are shared with the code that built it.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashSet;

public final class SearchTextWatcher implements TextWatcher {
    public final LinearLayout container;
    public final SourceAdapter adapter;
    public final TextView hintView;
    public final LinkedHashSet selected;
    public final CatalogueHolder startField;
    public final CatalogueHolder endField;
    public final TextView errorView;
    public final EditText input;
    public final MutableBoolean selection;
    public final TextView countView;
    public final TextView label;
    public final ArrayList items;
    public final RecyclerView list;

    public SearchTextWatcher(CatalogueHolder startField, CatalogueHolder endField, RecyclerView list, LinearLayout container, SourceAdapter adapter, ArrayList items, TextView label, MutableBoolean selection, LinkedHashSet selected, TextView countView, TextView hintView, EditText input, TextView errorView) {
        this.startField = startField;
        this.endField = endField;
        this.list = list;
        this.container = container;
        this.adapter = adapter;
        this.items = items;
        this.label = label;
        this.selection = selection;
        this.selected = selected;
        this.countView = countView;
        this.hintView = hintView;
        this.input = input;
        this.errorView = errorView;
    }

    /**
     * Nothing runs after the edit is applied; the refresh happens in onTextChanged.
     */
    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // The changed text and range arguments are ignored; the helper gets only the captured
        // fields, in constructor order.
        DialogHelper.refreshFilteredResults(startField, endField, list, container, adapter, items, label, selection, selected, countView, hintView, input, errorView);
    }
}
