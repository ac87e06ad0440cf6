/*
 * Handles clicks for several unrelated views, choosing the behaviour by mode and casting the three
 * stored objects to the types that mode expects. The modes cover a sheet dialog action, playing or
 * managing a download, a remove-record picker, a channel-group picker, bottom tab selection,
 * opening a detail page and capturing a poster snapshot before a follow-up task. A mismatch
 * between mode and objects fails with ClassCastException at the first cast.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import dev.belsara.app.MainActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class SwitchClickListener implements View.OnClickListener {
    public final byte mode;
    public final Object first;
    public final Object second;
    public final Object third;

    public SwitchClickListener(Object other, Object obj, Object obj2, byte b) {
        this.mode = b;
        this.first = other;
        this.second = obj;
        this.third = obj2;
    }

    @Override
    public final void onClick(View view) {
        // Modes 0 to 6 are matched explicitly. Any other value falls to default, which expects a
        // ResultCard, a MediaEntry and a Task.
        switch (this.mode) {
            case 0:
                // Mode 0 passes a DisplayTitleTask for the home view and entry to the dialog's
                // showWhenReady.
                SheetDialog dialog = (SheetDialog) this.first;
                BrowseHomeView homeView = (BrowseHomeView) this.second;
                ActionTarget entry = (ActionTarget) this.third;
                dialog.showWhenReady(new DisplayTitleTask(homeView, entry, (byte) 0));
                return;
            case 1:
                DownloadListView listView = (DownloadListView) this.first;
                DownloadRequest item = (DownloadRequest) this.second;
                MainActivity mainActivity = (MainActivity) this.third;
                // The request is looked up again by id, so a download no longer in the repository
                // does nothing. A stored status of "complete" plays it; any other status shows its
                // action menu.
                DownloadRequest dl = listView.repository.get(item.id);
                if (dl != null) {
                    if (Equality.areEqual(dl.status, "complete")) {
                        DownloadHelper.instance.playDownload(mainActivity, dl.id);
                        return;
                    } else {
                        listView.showItemActions(dl);
                        return;
                    }
                }
                return;
            case 2:
                IconView anchor = (IconView) this.first;
                ItemState state = (ItemState) this.second;
                LibraryPanel recordList = (LibraryPanel) this.third;
                Context context = anchor.getContext();
                context.getClass();
                // The picker offers 移除此条记录 and 保留 with index 0 preselected; the choice is handled
                // by a MultiLambda built from the panel and the item state.
                DialogHelper.showOptionPickerWithDefault(context, state.record.title, CollectionUtils.asList(new String[]{"移除此条记录", "保留"}), 0, new MultiLambda(recordList, state, (byte) 3), 24);
                return;

            case 3:
                ChannelListView channelListView = (ChannelListView) this.first;
                Context context2 = (Context) this.second;
                TextView pickerTitleView = (TextView) this.third;
                ArrayList channels = channelListView.channels;
                channels.getClass();
                // The channel list passes through a chain of lazy wrappers and a DistinctIterator,
                // and the resulting items become the picker's groups.
                ChannelSource channelSource = new ChannelSource(channels, (byte) 0);
                CallbackDispatcher mediaCallback = new CallbackDispatcher(channelListView, (byte) 6);
                ErrorQuery query = new ErrorQuery(channelSource, true, mediaCallback);
                ByteSource byteSource = new ByteSource((byte) 0);
                Flow sequence = new MappedIterable(query, byteSource, (byte) 2);
                ResultMapper resultMapper = new ResultMapper((byte) 9);
                Iterator it = new DistinctIterator(sequence.iterator(), resultMapper);
                List groups;
                // No items give EmptyList.INSTANCE, a single item gives a one-element list from
                // Equality.listOf, and more items give a new ArrayList.
                if (!it.hasNext()) {
                    groups = EmptyList.INSTANCE;
                } else {
                    Object next = it.next();
                    if (!it.hasNext()) {
                        groups = Equality.listOf(next);
                    } else {
                        ArrayList list = new ArrayList<>();
                        list.add(next);
                        while (it.hasNext()) {
                            list.add(it.next());
                        }
                        groups = list;
                    }
                }
                // The first option is 全部分组, so every group shifts by one. A filter at groups index
                // 2 preselects option 3, and a filter not in groups gives -1 + 1 = 0, the
                // all-groups option.
                DialogHelper.showOptionPickerWithDefault(context2, "选择频道分组", CollectionOps.plus(Equality.listOf("全部分组"), groups), groups.indexOf(channelListView.categoryFilter) + 1, new ActionDispatcher(channelListView, groups, pickerTitleView, (byte) 2), 16);
                return;
            case 4:
                MainActivity activity = (MainActivity) this.first;
                String tabId = (String) this.second;
                FrameLayout tabView = (FrameLayout) this.third;
                // Tapping the tab already shown, with no pending callback, only calls
                // animateBottomBar(false); otherwise the tab gets haptic feedback and is selected.
                if (Equality.areEqual(activity.currentTab, tabId) && activity.pendingCallback == null) {
                    activity.animateBottomBar(false);
                    return;
                }
                tabView.performHapticFeedback(4);
                activity.selectTab(tabId);
                return;
            case 5:
                MainActivity detailActivity = (MainActivity) this.first;
                String tab = (String) this.second;
                ChannelItem channelItem = (ChannelItem) this.third;
                int stateVersion = MainActivity.stateVersion;
                // Opens the detail view for the channel item on the given tab.
                detailActivity.openDetail(channelItem, tab);
                return;
            case 6:
                ResultCard resultCard = (ResultCard) this.first;
                String key = (String) this.second;
                Task onDone = (Task) this.third;
                Snapshot snapshot = TransitionHelper.sharedSnapshot;
                // The snapshot is captured before onDone runs.
                TransitionHelper.captureSnapshot(resultCard.posterImage, key);
                onDone.invoke();
                return;
            default:
                ResultCard card = (ResultCard) this.first;
                MediaEntry channel = (MediaEntry) this.second;
                Task onFinished = (Task) this.third;
                Snapshot sharedSnapshot = TransitionHelper.sharedSnapshot;
                // Same as mode 6, except the key is built from the entry id; for example, id 42
                // gives "web:42".
                TransitionHelper.captureSnapshot(card.posterImage, "web:" + channel.id);
                onFinished.invoke();
                return;
        }
    }
}
