/*
 * Redraws or detaches a danmaku panel chosen by type, working on a shared DanmakuManager and the
 * BindingInfo whose container holds the panel. Type 0 shows one status line, and type 2 rebuilds a
 * paged list of entries with ActionTask handlers. Every other type drops the manager's dialog and
 * refreshCallback when they still belong to this panel. Both constructors set the same three
 * fields in a different argument order.
 */
package unnamed;

import kotlin.Unit;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import dev.belsara.app.PlayerActivity;

import java.util.Iterator;
import java.util.List;

public final class ListRenderer implements Task {
    public final DanmakuManager manager;
    public final BindingInfo parent;
    public final byte type;

    public ListRenderer(DanmakuManager danmakuManager, BindingInfo bindingInfo, byte b) {
        this.type = b;
        this.manager = danmakuManager;
        this.parent = bindingInfo;
    }

    @Override
    public final Object run() {
        switch (this.type) {
            case 0: {
                final ViewGroup linearLayout = (LinearLayout) this.parent.container;
                // The container is emptied first, so each run replaces the panel's content instead
                // of adding to it.
                linearLayout.removeAllViews();
                final boolean enabled = this.manager.isDanmakuEnabled();
                final PlayerActivity activity = this.manager.activity;
                // A fixed message takes the place of statusText while danmaku is turned off.
                final TextView defaultTextView = AppHelpers.createDefaultTextView(activity, enabled ? this.manager.statusText : "\u7ea2\u679c\u5f39\u5e55\u5df2\u5173\u95ed", 13.0f, -570425345, 8);
                defaultTextView.setPadding(AppHelpers.dpToPx(activity, 12), AppHelpers.dpToPx(activity, 10), AppHelpers.dpToPx(activity, 12), AppHelpers.dpToPx(activity, 10));
                linearLayout.addView(defaultTextView);
                return Unit.INSTANCE;
            }
            case 1:
                // Clearing only when the manager still points at this parent keeps a stale panel
                // from detaching a newer one.
                if (this.manager.dialog == this.parent) {
                    this.manager.dialog = null;
                    this.manager.refreshCallback = null;
                }
                return Unit.INSTANCE;
            case 2: {
                final ViewGroup linearLayout = (LinearLayout) this.parent.container;
                linearLayout.removeAllViews();
                final PlayerActivity activity = this.manager.activity;
                final TextView defaultTextView = AppHelpers.createDefaultTextView(activity, this.manager.statusText, 13.0f, -570425345, 8);
                defaultTextView.setPadding(AppHelpers.dpToPx(activity, 12), AppHelpers.dpToPx(activity, 10), AppHelpers.dpToPx(activity, 12), AppHelpers.dpToPx(activity, 10));
                defaultTextView.setShadowLayer((float) AppHelpers.dpToPx(activity, 3), 0.0f, 1.0f, -16777216);
                linearLayout.addView(defaultTextView);
                // Entries of danmakuList are always listed before the current page of pendingList.
                final Iterator iterator = ((List) this.manager.danmakuList).iterator();
                while (iterator.hasNext()) {
                    final ChannelItem2 channelItem2 = (ChannelItem2) iterator.next();
                    linearLayout.addView(DanmakuManager.createEpisodeItem(this.manager, channelItem2.title, new ActionTask(this.manager, channelItem2, (byte) 13)));
                }
                // Shows one page of 100 pendingList entries, with retryCount as the page index:
                // with 250 entries and a retryCount of 2 it drops 200 and shows the last 50.
                for (final DanmakuEpisode danmakuEpisode : (List<DanmakuEpisode>) kotlin.collections.CollectionsKt.take(kotlin.collections.CollectionsKt.drop(this.manager.pendingList, this.manager.retryCount * 100), 100)) {
                    linearLayout.addView(DanmakuManager.createEpisodeItem(this.manager, danmakuEpisode.title, new ActionTask(this.manager, danmakuEpisode, (byte) 14)));
                }
                // The pager row appears only when pendingList needs more than one page.
                if (this.manager.pendingList.size() > 100) {
                    final LinearLayout horizontalRow = AppHelpers.createHorizontalRow(activity);
                    final TextView episodeItem = DanmakuManager.createEpisodeItem(this.manager, "\u4e0a\u4e00\u9875", new ManagerTask(this.manager, (byte) 0));
                    // Previous is disabled on the first page.
                    episodeItem.setEnabled(this.manager.retryCount > 0);
                    // Zero width with weight 1 lets the two buttons share the space the page label
                    // leaves.
                    horizontalRow.addView(episodeItem, new LinearLayout.LayoutParams(0, -2, 1.0f));
                    horizontalRow.setGravity(16);
                    // The label is the 1-based page over the rounded-up page count: 250 entries at
                    // a retryCount of 0 give "1 / 3".
                    final TextView defaultTextView2 = AppHelpers.createDefaultTextView(activity, this.manager.retryCount + 1 + " / " + (this.manager.pendingList.size() + 99) / 100, 12.0f, -570425345, 8);
                    defaultTextView2.setPadding(AppHelpers.dpToPx(activity, 8), 0, AppHelpers.dpToPx(activity, 8), 0);
                    horizontalRow.addView(defaultTextView2, new LinearLayout.LayoutParams(-2, -2));
                    final TextView episodeItem2 = DanmakuManager.createEpisodeItem(this.manager, "\u4e0b\u4e00\u9875", new ManagerTask(this.manager, (byte) 1));
                    // Next stays enabled while entries remain past this page: 250 entries give
                    // true at a retryCount of 1 (200 < 250) and false at 2 (300 < 250).
                    episodeItem2.setEnabled((1 + this.manager.retryCount) * 100 < this.manager.pendingList.size());
                    horizontalRow.addView(episodeItem2, new LinearLayout.LayoutParams(0, -2, 1.0f));
                    linearLayout.addView(horizontalRow);
                }
                return Unit.INSTANCE;
            }
            default:
                if (this.manager.dialog == this.parent) {
                    this.manager.dialog = null;
                    this.manager.refreshCallback = null;
                }
                return Unit.INSTANCE;
        }
    }

    public ListRenderer(BindingInfo bindingInfo, DanmakuManager danmakuManager, byte b) {
        this.type = b;
        this.parent = bindingInfo;
        this.manager = danmakuManager;
    }
}
