package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Filters a long option list as the user types: the options whose label contains the query
 * (ignoring case) stay, by their index in labels; a blank query shows all. The list goes back to
 * its top, and the empty text shows when nothing matches.
 */
public final class SearchWatcher implements TextWatcher {
    public final CatalogueHolder visibleIndices;
    public final List labels;
    public final RecyclerView listView;
    public final LinearLayoutManager layoutManager;
    public final TextView emptyView;

    public SearchWatcher(CatalogueHolder visibleIndices, List labels, RecyclerView listView, LinearLayoutManager layoutManager, TextView emptyView) {
        this.visibleIndices = visibleIndices;
        this.labels = labels;
        this.listView = listView;
        this.layoutManager = layoutManager;
        this.emptyView = emptyView;
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        String query = editable == null ? "" : editable.toString().trim();
        ArrayList matches = new ArrayList();
        for (int i = 0; i < labels.size(); i++) {
            if (query.isEmpty() || StringUtils2.contains((String) labels.get(i), query, true)) {
                matches.add(i);
            }
        }
        visibleIndices.value = matches;
        RecyclerView.Adapter adapter = listView.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        emptyView.setVisibility(matches.isEmpty() ? View.VISIBLE : View.GONE);
        layoutManager.scrollToPosition(0);
    }
}
