package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Set;

/**
 * Click handler for a row or button, bound to the screen that owns it (host) and the item it
 * shows. kind picks what the click does:
 * 0 opens a BrowseHomeView entry; 1 toggles a station's favourite and redraws the header row;
 * 2 shows a station's full description; 3 hands a poster-strip channel to its callback;
 * 4 toggles a movie's favourite and updates the button; 5 plays a MediaDetailView episode;
 * 6 collapses or expands a download group; 7 opens the actions of one download;
 * 8 opens a browse-history entry; 10 runs a filter chip's callback with the chip;
 * 14 picks a source type in the import panel; 15 plays an EpisodeDetailView episode.
 */
public final class ItemClickListener2 implements View.OnClickListener {
    public final byte kind;
    public final Object host;
    public final Object item;

    public ItemClickListener2(Object host, Object item, byte kind) {
        this.kind = kind;
        this.host = host;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        Object host = this.host;
        Object item = this.item;
        switch (this.kind) {
            case 0:
                ((BrowseHomeView) host).getOnOpenEntry().invoke((MediaEntry) item);
                return;
            case 1: {
                ((ActionRunnable3) host).run();
                // The header row (position 0) shows the favourite glyph, so it is bound again.
                RecyclerView.Adapter adapter = ((LiveStatusView) item).listView.getAdapter();
                if (adapter != null) {
                    adapter.notifyItemChanged(0);
                }
                return;
            }
            case 2: {
                MediaEntry station = ((LiveStatusView) item).settings;
                DialogHelper.showMessageDialog(view.getContext(), station.title, station.overview);
                return;
            }
            case 3:
                ((Callback2) host).invoke(item);
                return;
            case 4: {
                MediaDetailView detail = (MediaDetailView) host;
                TextView button = (TextView) item;
                detail.shareHandler.invoke();
                // The new state is read back rather than assumed, so the button always matches the
                // stored favourite.
                boolean favorite = ((Boolean) detail.favoriteState.get()).booleanValue();
                button.setText(favorite ? "已收藏" : "收藏");
                PlaybackUtils.setLeadingIcon(button, favorite ? "heart-filled" : "heart");
                button.setContentDescription(favorite ? "取消收藏影片" : "收藏影片");
                return;
            }
            case 5:
                ((MediaDetailView) host).playEpisode((CatalogEpisode) item);
                return;
            case 6: {
                DownloadListView downloads = (DownloadListView) host;
                Set collapsed = downloads.downloadGroups;
                if (!collapsed.remove(item)) {
                    collapsed.add(item);
                }
                // buildGroups stores the new set and regroups the rows.
                downloads.groups = downloads.buildGroups();
                downloads.adapter.reload();
                return;
            }
            case 7:
                ((DownloadListView) host).showItemActions((DownloadRequest) item);
                return;
            case 8:
                ((LibraryPanel) host).historySource.invoke((ItemState) item);
                return;
            case 10:
                ((Callback2) host).invoke(item);
                return;
            case 14: {
                SourceImportPanel panel = (SourceImportPanel) host;
                // Picking a type also folds the list of types away again.
                panel.draft.sourceType = item;
                panel.typeSelected = false;
                panel.refreshState(true);
                return;
            }
            default: {
                Category episode = (Category) item;
                ((EpisodeDetailView) host).playEpisode(episode.title, episode.key);
            }
        }
    }
}
