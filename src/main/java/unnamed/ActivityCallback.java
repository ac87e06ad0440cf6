/*
 * Routes a two-argument callback to one of two MainActivity actions, chosen by the kind byte fixed
 * at construction. The three captured objects and both invoke arguments are cast to different
 * types per kind, so each kind must be paired with matching objects. Kind 0 starts a vod load, and
 * any other kind selects a channel with an episode and stream pair. Both branches return Unit.
 */
package unnamed;

import kotlin.Unit;

import dev.belsara.app.MainActivity;

import java.util.ArrayList;
import java.util.List;

public final class ActivityCallback implements Function2 {
    public final byte kind;

    public final MainActivity activity;
    public final Object item;
    public final Object options;
    public final Object session;

    public ActivityCallback(MainActivity mainActivity, Object item, Object options, Object session, byte kind) {
        this.kind = kind;
        this.activity = mainActivity;
        this.item = item;
        this.options = options;
        this.session = session;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        byte b = this.kind;
        Unit unit = Unit.INSTANCE;
        Object session = this.session;
        Object options = this.options;
        Object item = this.item;

        switch (b) {
            case 0:
                VodSource vodSource = (VodSource) item;
                MediaEntry entry = (MediaEntry) options;
                MediaDetailState resolvedSource = (MediaDetailState) session;
                String text = (String) first;
                List list = (List) second;
                int rowSpacingDp = MainActivity.ROW_SPACING_DP;
                // The getClass calls act as null checks, so a null text or list throws
                // NullPointerException before the load starts.
                text.getClass();
                list.getClass();

                // The load uses the vod source id and the episode group list from the detail
                // state.
                this.activity.startLoad("vod", vodSource.id, entry, resolvedSource.episodeGroupList, text, list, new FlowFilter((byte) 9));

                return unit;
            // Every kind other than 0 lands here, so the captured objects must fit these casts or
            // a ClassCastException follows.
            default:
                List list2 = (List) item;
                M3uChannelRef channelRef = (M3uChannelRef) options;
                ArrayList arrayList = (ArrayList) session;
                Episode episode = (Episode) first;
                StreamSource streamSource = (StreamSource) second;
                int rowSpacingDp2 = MainActivity.ROW_SPACING_DP;
                episode.getClass();
                streamSource.getClass();
                // The episode and stream are bundled into one Pair2 and passed as the last
                // argument of selectChannel.
                Pair2 pair2 = new Pair2(episode, streamSource);

                this.activity.selectChannel(list2, channelRef, arrayList, pair2);

                return unit;
        }
    }
}
