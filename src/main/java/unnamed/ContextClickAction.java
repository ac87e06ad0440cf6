package unnamed;

import android.content.Context;
import android.widget.LinearLayout;

import java.util.List;

/**
 * Buttons of EpisodeDetailView. Kind 24 ("more"): a menu with the poster and the favourite toggle,
 * handled by ActionHandler3 kind 0 (0 opens the artwork, 1 toggles the favourite). Kind 25: plays
 * the episode the play button shows. Kind 26: opens the download sheet.
 */
public final class ContextClickAction implements Task {
    public final Object first;
    public final Object second;
    public final byte kind;

    public ContextClickAction(Object first, Object second, byte kind) {
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public Object run() {
        switch (this.kind) {
            case 24: {
                Context context = (Context) this.first;
                EpisodeDetailView view = (EpisodeDetailView) this.second;
                boolean favorite = ((Boolean) view.favoriteState.run()).booleanValue();
                List items = CollectionUtils.listOf(new Object[]{"\u67e5\u770b\u6d77\u62a5", favorite ? "\u53d6\u6d88\u6536\u85cf" : "\u6536\u85cf"});
                CommonUtils.showDropdownPopup(context, view.titleBar, "\u5f71\u7247\u66f4\u591a\u64cd\u4f5c", items, -1, new ActionHandler3(view, (byte) 0));
                break;
            }
            case 25: {
                EpisodeDetailView view = (EpisodeDetailView) this.first;
                Category episode = (Category) this.second;
                if (episode != null) {
                    view.playEpisode(episode.name, episode.url);
                }
                break;
            }
            default:
                EpisodeDetailView.showDownloadDialog((LinearLayout) this.first, (EpisodeDetailView) this.second);
        }
        return kotlin.Unit.INSTANCE;
    }
}
