package unnamed;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * The cards of one home shelf: a ResultCard per entry, cardWidth x cardHeight dp (the compact
 * size when the shelf is all live). A tap stops the feed's loads and opens the entry through
 * HomeFeedView.sectionFilter.
 */
public final class ShelfAdapter extends RecyclerView.Adapter {
    public final List items;
    public final boolean allLive;
    public final RecyclerView list;
    public final int cardWidth;
    public final int cardHeight;
    public final HomeFeedView view;

    public ShelfAdapter(List items, boolean allLive, RecyclerView list, int cardWidth, int cardHeight, HomeFeedView view) {
        this.items = items;
        this.allLive = allLive;
        this.list = list;
        this.cardWidth = cardWidth;
        this.cardHeight = cardHeight;
        this.view = view;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Live-only shelves get their own type, so pooled compact cells never land in a full shelf.
        return this.allLive ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FrameLayout frame = new FrameLayout(parent.getContext());
        frame.setLayoutParams(new RecyclerView.LayoutParams(StringFormat.dp(frame, this.cardWidth), StringFormat.dp(frame, this.cardHeight)));
        frame.setPadding(AppHelpers.dpToPx(frame.getContext(), 4), 0, AppHelpers.dpToPx(frame.getContext(), 4), 0);
        frame.addView(new ResultCard(frame.getContext()), new FrameLayout.LayoutParams(-1, -2));
        return new FrameLayoutHolder(frame);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MediaEntry entry = (MediaEntry) this.items.get(position);
        ResultCard card = (ResultCard) ((FrameLayoutHolder) holder).frameLayout.getChildAt(0);
        card.bindWebItem(this.view.coroutineScope, entry, new OpenEntry(this.view, entry));
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        CoverImageLoader.release(((FrameLayoutHolder) holder).frameLayout);
    }

    /** Opens one shelf entry. */
    static final class OpenEntry implements Task {
        final HomeFeedView view;
        final MediaEntry entry;

        OpenEntry(HomeFeedView view, MediaEntry entry) {
            this.view = view;
            this.entry = entry;
        }

        @Override
        public Object run() {
            this.view.cancelLoads();
            this.view.sectionFilter.invoke(this.entry);
            return kotlin.Unit.INSTANCE;
        }
    }
}
