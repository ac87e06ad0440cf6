package unnamed;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The favourites page of the library panel: a list of the saved entries that source gives, under
 * a summary header, shown as result cards (ChannelListAdapter2's saved-entries layout). A tap
 * goes to onOpen, a long press to onLongPress; refresh reads source again.
 */
public final class HomePageView extends FrameLayout {
    public final Task source;
    public final Object scope;
    public final Callback2 onOpen;
    public final Callback2 onLongPress;
    public final RecyclerView list;
    // The rows shown: a String header, then the saved entries.
    public final ArrayList entries = new ArrayList();

    public HomePageView(Context context, Task source, Object scope, Callback2 onOpen, Callback2 onLongPress) {
        super(context);
        this.source = source;
        this.scope = scope;
        this.onOpen = onOpen;
        this.onLongPress = onLongPress;
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setItemAnimator(null);
        // The bottom padding leaves room below the last row, as on the history page.
        list.setClipToPadding(false);
        list.setPadding(AppHelpers.dpToPx(context, 20), 0, AppHelpers.dpToPx(context, 20), AppHelpers.dpToPx(context, 110));
        this.list = list;
        addView(list, new LayoutParams(-1, -1));
        refresh();
    }

    public void refresh() {
        List saved = (List) this.source.run();
        this.entries.clear();
        this.entries.add(saved.isEmpty() ? "\u8fd8\u6ca1\u6709\u6536\u85cf" : "\u6211\u7684\u6536\u85cf \u00b7 " + saved.size());
        this.entries.addAll(saved);
        // A shown list keeps its adapter (which reads entries), so it stays where it was scrolled.
        if (this.list.getAdapter() != null) { this.list.getAdapter().notifyDataSetChanged(); return; }
        Callback2 onOpen = this.onOpen;
        Callback open = value -> onOpen.invoke(value);
        this.list.setAdapter(new ChannelListAdapter2(this, getContext(), this.scope, this.onLongPress, open, (byte) 2));
    }
}
