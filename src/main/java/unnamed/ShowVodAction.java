/*
 * A Task for a VOD source in MainActivity with two actions chosen by mode. Mode 0 shows an alert
 * titled with the playlist's title and a fixed message. Any other mode collects each category's
 * name in order and shows the names in an options sheet. Choices from that sheet go to a
 * VodActionHandler in mode 1.
 */
package unnamed;

import dev.belsara.app.MainActivity;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.Iterator;

public final class ShowVodAction implements Task {
    public final byte mode; public final VodSource playlist; public final MainActivity activity;

    public ShowVodAction(MainActivity activity, VodSource playlist, byte mode) {
        this.mode = mode;
        this.activity = activity;
        this.playlist = playlist;
    }

    @Override
    public final Object run() {
        Unit unit = Unit.INSTANCE;
        switch (mode) {
            case 0:
                int obj = MainActivity.ROW_SPACING_DP;
                activity.showAlert(playlist.title, "\u8fd9\u662f VOD \u91c7\u96c6\u63a5\u53e3\u7684\u5f71\u7247\uff0c\u6ca1\u6709\u72ec\u7acb\u7f51\u9875\u3002");
                break;
            default:
                int obj2 = MainActivity.ROW_SPACING_DP;
                Iterable iterable = playlist.categories;
                int d = 10;
                int defaultCapacity = CollectionUtils2.sizeOrDefault(iterable, d);
                ArrayList arrayList = new ArrayList(defaultCapacity);
                Iterator it = iterable.iterator();
                while (it.hasNext()) {
                    Category category = (Category) it.next();
                    // Names keep the categories' order, so a chosen index matches the same
                    // position in playlist.categories.
                    arrayList.add(category.name);
                }
                ArrayList arrayList2 = arrayList;
                MainActivity activity = this.activity;
                // Each call builds a new VodActionHandler in mode 1, bound to this activity and
                // playlist, to receive the choice.
                MainActivity.showOptionsSheet(activity, activity, "VOD \u5206\u7c7b", arrayList2, 0, null, new VodActionHandler(this.activity, playlist, (byte) 1), 24);
                break;
        }
        // Always returns Unit.INSTANCE.
        return unit;
    }
}
