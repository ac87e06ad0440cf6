/*
 * Callback for one M3U source whose behaviour is fixed by the kind byte given at construction:
 * saving which home rows are visible, starting a channel fetch for a chosen entry, showing a text
 * summary in a dialog, or opening a per-group check picker. Each branch casts the single argument
 * to the type it expects and rejects null through getClass. A caller passing the wrong type for
 * the kind gets a ClassCastException. Every branch returns Unit.INSTANCE.
 */
package unnamed;

import kotlin.Unit;
import android.content.SharedPreferences;

import dev.belsara.app.MainActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public final class ChannelAction implements Callback2 {
    /**
     * Selects the switch branch; values 0 to 3 have their own case and any other value takes the
     * default branch.
     */
    public final byte kind;
    public final MainActivity activity;
    public final M3uSource channel;

    @Override
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        MainActivity mainActivity = this.activity;
        M3uSource m3uSource = this.channel;
        switch (this.kind) {
            case 0:
                // Indices are stored as strings because putStringSet only takes strings; {0, 3} is
                // saved as {"0", "3"} under "m3u_home:" plus the source id.
                Set<Integer> visibleIndices = (Set) obj;
                visibleIndices.getClass();
                SharedPreferences.Editor editor = mainActivity.sharedPrefs().edit();
                String sourceId = m3uSource.id;
                String prefKey = StringFormat.concat("m3u_home:", sourceId);
                ArrayList<String> values = new ArrayList<>(CollectionUtils2.sizeOrDefault(visibleIndices, 10));
                for (Number index : visibleIndices) {
                    values.add(String.valueOf(index.intValue()));
                }
                editor.putStringSet(prefKey, CollectionOps.toSet(values)).apply();
                // apply updates the in-memory preferences at once, so loadHome below already reads
                // the new set; this source's "m3u:" entry is removed before the home is reloaded.
                mainActivity.removeSourceData("m3u:" + sourceId);
                mainActivity.loadHome();
                return unit;
            case 1:
                MediaEntry item = (MediaEntry) obj;
                item.getClass();
                String id = item.id;
                String description = item.description;
                mainActivity.getClass();
                // Passes both the entry id and its description to the handler, unlike the default
                // branch, which passes an empty description.
                mainActivity.startFetch("正在读取频道", new PlaylistCoroutine(mainActivity, m3uSource, null, (byte) 1), new ActionHandler2(mainActivity, id, description, "", (byte) 7));
                return unit;
            case 2:
                String summary = (String) obj;
                summary.getClass();
                DialogHelper.showMessageDialog(mainActivity, m3uSource.title, summary);
                return unit;
            case 3:
                List<M3uChannelRef> refs = (List) obj;
                refs.getClass();
                // Grouping is offered only when at least one channel has something to check.
                boolean checkable = false;
                for (M3uChannelRef ref : refs) {
                    if (!ref.channel.channels.isEmpty()) {
                        checkable = true;
                        break;
                    }
                }
                if (checkable) {
                    // LinkedHashMap keeps groups in the order they first appear, so refs in groups
                    // A, B, A become A=[1st, 3rd], B=[2nd] and the sheet lists A before B.
                    LinkedHashMap groupedRefs = new LinkedHashMap();
                    for (M3uChannelRef m3uChannelRef : refs) {
                        String str = m3uChannelRef.channel.group;
                        Object obj2 = groupedRefs.get(str);
                        if (obj2 == null) {
                            obj2 = new ArrayList();
                            groupedRefs.put(str, obj2);
                        }
                        ((List) obj2).add(m3uChannelRef);
                    }
                    List groupNames = CollectionOps.toList(groupedRefs.keySet());
                    MainActivity.showOptionsSheet(mainActivity, mainActivity, "选择检测分组", groupNames, 0, null, new ActionDispatcher(groupedRefs, groupNames, mainActivity, (byte) 13), 24);
                } else if (m3uSource.xtream) {
                    // No channel has anything to check, but an xtream source is passed to its own
                    // dialog instead of being refused with a toast.
                    mainActivity.showXtreamDialog(m3uSource, new ActionTask2(mainActivity, m3uSource, (byte) 0));
                } else {
                    mainActivity.showToast("没有可检测的频道");
                }
                return unit;
            default:
                MediaEntry item2 = (MediaEntry) obj;
                item2.getClass();
                String id2 = item2.id;
                mainActivity.startFetch("正在读取频道", new PlaylistCoroutine(mainActivity, m3uSource, null, (byte) 1), new ActionHandler2(mainActivity, id2, "", "", (byte) 7));
                return unit;
        }
    }

    /**
     * Two-argument form used for the group picker; it fixes kind to 3.
     */
    public ChannelAction(M3uSource m3uSource, MainActivity mainActivity) {
        this.kind = 3;
        this.channel = m3uSource;
        this.activity = mainActivity;
    }

    public ChannelAction(MainActivity mainActivity, M3uSource m3uSource, byte b) {
        this.kind = b;
        this.activity = mainActivity;
        this.channel = m3uSource;
    }
}
