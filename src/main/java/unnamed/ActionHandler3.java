/*
 * A single callback class serves several spots of an EpisodeDetailView, and the kind byte fixed at
 * construction decides what invoke does with its argument. Kind 0 takes an Integer menu choice and
 * calls back into the host. Kind 1 turns a WebRuleGroup into a text built from the host's saved
 * playback data. Every other kind hands a List to the host's episode download. The argument's
 * expected type follows from the kind, so a mismatched argument ends in a ClassCastException.
 */
package unnamed;

import kotlin.Unit;
import android.content.Context;

import java.util.List;

public final class ActionHandler3 implements Callback2 {

    public final EpisodeDetailView host;

    /**
     * Read on every invoke call; it never changes after construction.
     */
    public final byte kind;

    public ActionHandler3(EpisodeDetailView host, byte kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final Object invoke(Object obj) {
        byte b = this.kind;
        Unit unit = Unit.INSTANCE;
        EpisodeDetailView episodeDetailView = this.host;
        switch (b) {
            case 0 :
                // Kind 0, the 影片操作 menu: value 0 opens the artwork; any other value opens the
                // original page (the view's onFavoriteToggle task holds that action).
                if (((Integer) obj).intValue() == 0) {
                    episodeDetailView.openArtwork();
                } else {
                    episodeDetailView.onFavoriteToggle.trigger();
                }

                return unit;
            case 1 :
                WebRuleGroup webRuleGroup = (WebRuleGroup) obj;
                String mediaKey = episodeDetailView.mediaKey;
                String title = webRuleGroup.title;
                Context context = episodeDetailView.getContext();
                String empty = "";
                // Both lookups use the host's mediaKey and the group's title. A null from either
                // becomes an empty string, so the append below never adds the text null.
                String lastPlayInfo = PlaybackUtils.getLastPlayInfo(context, mediaKey, title);
                if (lastPlayInfo == null) {
                    lastPlayInfo = empty;
                }
                Context context2 = episodeDetailView.getContext();
                String lastPlayStatus = PlaybackUtils.getLastPlayStatus(context2, mediaKey, title);
                if (lastPlayStatus == null) {
                    lastPlayStatus = empty;
                }
                // Info and status are joined with no separator; when both lookups return null, the
                // result is the empty string.
                return new StringBuilder(lastPlayInfo).append(lastPlayStatus).toString();
            // Any kind besides 0 and 1 downloads the episodes picked in the download sheet.
            default :
                EpisodeDetailView.downloadEpisodes(episodeDetailView, (List) obj);
                return unit;
        }
    }
}
