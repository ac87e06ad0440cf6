package unnamed;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Shows a list of catalogue titles as result cards. A tap hands the entry to itemClick, a long press
 * to itemLongClick. In a horizontal strip each card gets a fixed slot of 116dp (the 108dp small
 * poster and its gap); otherwise a card fills the width.
 */
public final class NavItemAdapter extends RecyclerView.Adapter {
    public final ResultProvider scope;
    public final List items;
    public final Callback2 itemClick;
    public final Callback2 itemLongClick;
    public final boolean horizontal;

    public NavItemAdapter(ResultProvider scope, List items, Callback2 itemClick, Callback2 itemLongClick, boolean horizontal) {
        this.scope = scope;
        this.items = items;
        this.itemClick = itemClick;
        this.itemLongClick = itemLongClick;
        this.horizontal = horizontal;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        FrameLayout frame = new FrameLayout(context);
        int width = this.horizontal ? AppHelpers.dpToPx(context, 116) : -1;
        frame.setLayoutParams(new RecyclerView.LayoutParams(width, -2));
        frame.setPadding(0, 0, AppHelpers.dpToPx(context, 8), 0);
        frame.addView(new ResultCard(context), new FrameLayout.LayoutParams(-1, -2));
        return new FrameLayoutHolder(frame);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CatalogTitle entry = (CatalogTitle) this.items.get(position);
        ResultCard card = (ResultCard) ((FrameLayoutHolder) holder).frameLayout.getChildAt(0);
        card.bindSummary(this.scope, entry, () -> this.itemClick.invoke(entry), () -> this.itemLongClick.invoke(entry));
    }
}
