/*
 * Serves as a RecyclerView row holder whose item view is a vertical layout, with a header frame
 * above a horizontally scrolling nested list. The nested list borrows the parent view's shared
 * pool of recycled views and is driven by a ContentAdapter that is given this holder. items starts
 * as an empty list.
 */
package unnamed;

import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public final class ChannelListView2 extends RecyclerView.ViewHolder {

    public final SearchResultsView parent;

    public final LinearLayout root;

    public final FrameLayout header;

    public final LinearLayoutManager layoutManager;

    public List items;

    public final RecyclerView list;

    public final ContentAdapter adapter;

    public boolean expanded;

    public ChannelState listener;

    public ChannelListView2(SearchResultsView resultsView) {
        // The root layout must exist before super, since the base holder takes the item view in
        // its constructor.
        this(resultsView, AppHelpers.createVerticalLayout(resultsView.getContext()));
    }

    private ChannelListView2(SearchResultsView resultsView, LinearLayout layout) {
        super(layout);
        this.parent = resultsView;
        this.root = layout;
        this.header = new FrameLayout(resultsView.getContext());
        resultsView.getContext();
        // Orientation 0 is horizontal and false keeps normal order, so items scroll sideways.
        this.layoutManager = new LinearLayoutManager(resultsView.getContext(), 0, false);
        this.items = TypedEmptyList.j;
        RecyclerView recyclerView = new RecyclerView(resultsView.getContext());
        recyclerView.setLayoutManager(this.layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHorizontalScrollBarEnabled(false);
        // With padding clipping off, items can scroll through the 12 dp side padding instead of
        // being cut at its edge.
        recyclerView.setClipToPadding(false);
        recyclerView.setPadding(AppHelpers.dpToPx(recyclerView.getContext(), 12), 0, AppHelpers.dpToPx(recyclerView.getContext(), 12), 0);
        // Sharing the parent's pool lets all rows reuse each other's item views.
        recyclerView.setRecycledViewPool(resultsView.itemSizes);
        recyclerView.setItemAnimator(null);
        this.list = recyclerView;
        this.adapter = new ContentAdapter(this, resultsView, (byte) 0);
        this.root.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
        this.root.addView(this.header, new LinearLayout.LayoutParams(-1, -2));
        this.root.addView(recyclerView, new LinearLayout.LayoutParams(-1, 0));
        recyclerView.setAdapter(this.adapter);
    }
}
