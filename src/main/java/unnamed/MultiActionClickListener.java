/*
 * Handles clicks for five screens, picked by kind. The four captured objects are cast to types
 * that depend on kind. Kind 0 maps selected indices to category keys. Kind 1 opens a
 * live-subscription picker, and kind 2 confirms deleting sources. Kind 3 applies a track choice to
 * a player, and any other kind toggles a failure-details panel. A kind paired with the wrong
 * objects fails with ClassCastException at its first cast.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;


public final class MultiActionClickListener implements View.OnClickListener {
  public final byte kind;
  public final Object first;
  public final Object second;
  public final Object third;
  public final Object fourth;

  public MultiActionClickListener(Object first, Object second, Object third, Object fourth, byte kind) {
    this.kind = kind;
    this.first = first;
    this.second = second;
    this.third = third;
    this.fourth = fourth;
  }

  @Override
  public final void onClick(View view) {
    switch (this.kind) {
      case (byte) 0:
        Set set = (Set)this.first;
        SheetDialog sheetDialog = (SheetDialog)this.second;
        List list = (List)this.third;
        ActionHandler3 actionHandler3 = (ActionHandler3)this.fourth;
        Iterable sortedSet$default;
        // Sets of zero or one element are listed as they are; larger sets are sorted ascending.
        // For example, {3, 1} gives [1, 3], which maps to list.get(1).key and then
        // list.get(3).key. Elements must be Comparable Numbers that are valid indexes into list,
        // otherwise the cast or get throws.
        if (set.size() <= 1) {
          sortedSet$default = kotlin.collections.CollectionsKt.toList(set);
        } else {
          Comparable[] comparables = (Comparable[]) set.toArray(new Comparable[0]);
          if (comparables.length > 1) {
            Arrays.sort(comparables);
          }
          sortedSet$default = Arrays.asList(comparables);
        }
        Iterable iterable = sortedSet$default;
        ArrayList arrayList = new ArrayList(CollectionUtils2.sizeOrDefault(iterable, 10));
        Iterator iterator = iterable.iterator();
        while (iterator.hasNext()) {
          arrayList.add(((Category)list.get(((Number)iterator.next()).intValue())).key);
        }
        // The keys, in ascending index order, go with actionHandler3 into an ActionTask of mode
        // 17, which is handed to sheetDialog.showWhenReady.
        sheetDialog.showWhenReady(new ActionTask(actionHandler3, arrayList, (byte) 17));
        break;
      case (byte) 1:
        ChannelListView channelListView = (ChannelListView)this.first;
        Context context = (Context)this.second;
        TextView textView = (TextView)this.third;
        TextView textView2 = (TextView)this.fourth;
        Iterable iterable2 = channelListView.channels;
        ArrayList arrayList2 = new ArrayList(CollectionUtils2.sizeOrDefault(iterable2, 10));
        Iterator iterator2 = iterable2.iterator();
        while (iterator2.hasNext()) {
          arrayList2.add(((M3uChannelRef)iterator2.next()).source);
        }
        // HashSet.add returns false for an id already seen, so only the first source for each id
        // is kept, in channel order. For example, ids a, b, a give [a, b].
        HashSet hashSet = new HashSet();
        ArrayList arrayList3 = new ArrayList();
        Iterator iterator3 = arrayList2.iterator();
        while (iterator3.hasNext()) {
          M3uSource m3uSource = (M3uSource)iterator3.next();
          if (hashSet.add(m3uSource.id)) {
            arrayList3.add(m3uSource);
          }
        }
        List allSubscriptions = CoreHelpers.t("全部订阅");
        ArrayList sourceNames = new ArrayList(CollectionUtils2.sizeOrDefault(arrayList3, 10));
        Iterator nameIterator = arrayList3.iterator();
        while (nameIterator.hasNext()) {
          sourceNames.add(((M3uSource)nameIterator.next()).title);
        }
        // Source titles follow the entries from CoreHelpers.t in arrayList3 order, which is the
        // same list ActionHandler2 receives.
        ArrayList arrayList4 = new ArrayList(CollectionOps.plus(allSubscriptions, sourceNames));
        Iterator iterator4 = arrayList3.iterator();
        // index ends at the position in arrayList3 of the first source whose id passes
        // CoreHelpers.a with sourceFilter, or -1 if none does. Then -1 + 1 preselects option 0.
        int index = 0;
        while (true) {
          if (!iterator4.hasNext()) {
            index = -1;
            break;
          }
          if (CoreHelpers.a(((M3uSource)iterator4.next()).id, channelListView.sourceFilter)) {
            break;
          }
          ++index;
        }
        // The first entry is the "all subscriptions" option, so shift the selection by one.
        DialogHelper.showOptionPickerWithDefault(context, "选择直播订阅", arrayList4, index + 1, new ActionHandler2(arrayList3, channelListView, textView, textView2), 16);
        break;
      case (byte) 2:
        ArrayList arrayList5 = (ArrayList)this.first;
        Context context2 = (Context)this.second;
        AbstractCollection abstractCollection = (LinkedHashSet)this.third;
        Callback2 callback2 = (Callback2)this.fourth;
        ArrayList arrayList6 = new ArrayList();
        Iterator iterator5 = arrayList5.iterator();
        while (iterator5.hasNext()) {
          SourceLibraryItem sourceLibraryItem = (SourceLibraryItem)iterator5.next();
          // A source is offered for deletion only if it is both removable and its id is among the
          // selected ids.
          if (sourceLibraryItem.removable && abstractCollection.contains(sourceLibraryItem.id)) {
            arrayList6.add(sourceLibraryItem);
          }
        }
        // When nothing matches, such as when every selected source is non-removable, no dialog is
        // shown and the click does nothing.
        if (!arrayList6.isEmpty()) {
          // Option 0, the delete choice, is preselected. The choice goes to a MultiLambda of kind
          // 21 that holds callback2 and the matched sources.
          DialogHelper.showOptionPickerWithDefault(
            context2,
            "删除 " + arrayList6.size() + " 个内容源？",
            Arrays.asList(new String[]{"删除所选内容源\n保留收藏和已保存的参数", "取消"}),
            0,
            new MultiLambda(callback2, arrayList6, (byte) 21),
            24
          );
        }
        break;
      case (byte) 3:
        TrackSelectionAdapter trackSelectionAdapter = (TrackSelectionAdapter)this.first;
        Player2 playbackController2 = (Player2)this.second;
        EntryKey entryKey = (EntryKey)this.third;
        IndexedItem2 indexedItem2 = (IndexedItem2)this.fourth;
        // If the player reports command 29 as unavailable, nothing changes and the popup stays
        // open.
        if (playbackController2.isCommandAvailable(29)) {
          // The new parameters start from the current ones. They set a FilterEntry for entryKey
          // holding only this item's trackIndex, and call setFlag with false for the group's type.
          playbackController2.setTrackParameters(playbackController2.getTrackParameters().buildUpon().setEntry(new FilterEntry(entryKey, ImmutableList.of(indexedItem2.trackIndex))).setFlag(((TracksGroup) indexedItem2.group).b.type, false).build());
          String s = indexedItem2.label;
          // Only an adapter of type 0 stores the label, into slot 1 of the settings adapter's
          // context array; other types only dismiss the popup.
          switch (trackSelectionAdapter.type) {
            case 0:
              ((String[]) trackSelectionAdapter.controls.settingsAdapter.context)[1] = s;
              break;
            default:
              break;
          }
          trackSelectionAdapter.controls.popupWindow.dismiss();
        }
        break;
      default:
        // Each click flips the shared flag and uses the new value for both the button text and the
        // animated visibility of textView4.
        MutableBoolean mutableBoolean = (MutableBoolean)this.first;
        TextView textView3 = (TextView)this.second;
        SourceImportPanel sourceImportPanel = (SourceImportPanel)this.third;
        TextView textView4 = (TextView)this.fourth;
        mutableBoolean.value = !mutableBoolean.value;
        textView3.setText(mutableBoolean.value ? "收起失败详情" : "查看失败详情");
        sourceImportPanel.setVisibleAnimated(textView4, mutableBoolean.value, true);
    }
  }
}
