/*
 * Acts on the result of looking up playback addresses for an episode, using the url, source name
 * and episode captured at construction. Type 0 receives a single StreamSource or null: a source is
 * played through MainActivity.detectFormatAndPlay, and null shows a toast. Any other type receives
 * a list of StreamSources. An empty list shows an alert, a single source is played directly, and
 * several sources open an options sheet of their names. The choice from that sheet is handled by a
 * PlaybackAttachResult that holds the same list.
 */
package unnamed;

import kotlin.Unit;

import dev.belsara.app.MainActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import kotlin.collections.CollectionsKt;

public final class PlaybackUrlCallback implements Callback2 {
    public final MainActivity activity;
    public final ChannelItem episode;
    public final byte type;
    public final String sourceName;
    public final String url;

    public PlaybackUrlCallback(final MainActivity activity, final String url, final String sourceName,
                               final ChannelItem episode, final byte type) {
        this.type = type;
        this.activity = activity;
        this.url = url;
        this.sourceName = sourceName;
        this.episode = episode;
    }

    @Override
    public final Object invoke(final Object p1) {
        switch (this.type) {
            default: {
                final List list = (List) p1;
                final int base_MARGIN_DP = MainActivity.BASE_MARGIN_DP;
                final int size = list.size();
                final MainActivity activity = this.activity;
                // With size 0 nothing is played; the user only sees an alert.
                if (size != 0) {
                    final String url = this.url;
                    final String name = this.sourceName;
                    final ChannelItem episode = this.episode;
                    if (size != 1) {
                        // Names are added in the list's iteration order, so each sheet entry sits
                        // at the same index as its StreamSource in the list handed to
                        // PlaybackAttachResult; collectionSizeOrDefault presizes the array to the
                        // list's size.
                        final ArrayList names = new ArrayList(CollectionsKt.collectionSizeOrDefault(list, 10));
                        final Iterator iterator = list.iterator();
                        while (iterator.hasNext()) {
                            names.add(((StreamSource) iterator.next()).name);
                        }
                        MainActivity.showOptionsSheet(
                                activity,
                                activity,
                                "选择播放线路",
                                names,
                                0,
                                null,
                                new PlaybackAttachResult(activity, url, list, name, episode, (byte) 2),
                                24
                        );
                    } else {
                        // With exactly one source there is no choice to offer, so
                        // CollectionsKt.first cannot fail on an empty list here and playback
                        // starts at once.
                        MainActivity.detectFormatAndPlay(
                                activity,
                                url,
                                (StreamSource) CollectionsKt.first(list),
                                name,
                                episode,
                                null,
                                null,
                                112
                        );
                    }
                } else {
                    activity.showAlert("暂时无法播放", "这个内容源没有返回可用地址");
                }
                return Unit.INSTANCE;
            }
            case 0:
                final StreamSource streamSource = (StreamSource) p1;
                final MainActivity activity2 = this.activity;
                // Null means no address was found; the user gets a toast instead of playback.
                if (streamSource != null) {
                    MainActivity.detectFormatAndPlay(activity2, this.url, streamSource, this.sourceName, this.episode, null, null, 112);
                } else {
                    final int base_MARGIN_DP2 = MainActivity.BASE_MARGIN_DP;
                    activity2.showToast("没有找到播放地址");
                }
                return Unit.INSTANCE;
        }
    }
}
