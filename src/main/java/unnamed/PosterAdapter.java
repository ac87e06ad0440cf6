package unnamed;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * The posters of a list of catalogue titles (CatalogTitle), each a ResultCard that opens the
 * title with onClick and offers its actions with onLongClick. In a strip every card keeps its own
 * width; in a grid (strip false) a card fills its column.
 */
public final class PosterAdapter extends RecyclerView.Adapter {
    public final ResultProvider scope;
    public final List items;
    public final Callback2 onClick;
    public final Callback2 onLongClick;
    public final boolean strip;

    public PosterAdapter(ResultProvider scope, List items, Callback2 onClick, Callback2 onLongClick, boolean strip) {
        this.scope = scope;
        this.items = items;
        this.onClick = onClick;
        this.onLongClick = onLongClick;
        this.strip = strip;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        FrameLayout container = new FrameLayout(context);
        container.setLayoutParams(new RecyclerView.LayoutParams(this.strip ? -2 : -1, -2));
        container.addView(new ResultCard(context), new FrameLayout.LayoutParams(this.strip ? -2 : -1, -2));
        return new FrameLayoutHolder(container);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CatalogTitle title = (CatalogTitle) this.items.get(position);
        ResultCard card = (ResultCard) ((FrameLayoutHolder) holder).frameLayout.getChildAt(0);
        card.bindSummary(this.scope, title, () -> this.onClick.invoke(title), () -> this.onLongClick.invoke(title));
    }
}
