/*
 * Runs one of several main-screen callbacks, chosen by the action byte fixed at construction.
 * invoke casts its argument to whatever that action expects, a list of sources, a chosen index, an
 * M3U source, a catalogue title or a search text, and always returns Unit. Any action code without
 * its own case, including 9 and above or negatives, toggles a TMDB favourite.
 */
package unnamed;

import kotlin.Unit;
import dev.belsara.app.MainActivity;

import java.util.AbstractMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.RejectedExecutionException;

public final class MainActionHandler implements Callback2 {
    public final byte action;

    public final MainActivity activity;

    public MainActionHandler(MainActivity activity, byte action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object value) {
        // A value of the wrong type for the action fails with a ClassCastException at its cast.
        switch (this.action) {
            case 0:
                this.activity.requestDeleteSources((List)value, new ActionTask3(this.activity, (byte)14));
                break;
            case 1: {
                // Only index 0, the first option, acts; any other choice does nothing.
                int choice = (Integer)value;
                if (choice == 0) {
                    try {
                        // The cleanup runs on the log writer's executor; because execute throws
                        // before showToast when rejected, the toast appears only if the task was
                        // accepted.
                        DebugLog.writer.execute(new LogCleanupTask((byte)0));
                        this.activity.showToast("\u65e5\u5fd7\u5df2\u6e05\u7a7a");
                    } catch (RejectedExecutionException rejected) {
                        // The writer is full: the log stays as it is.
                    }
                }
                break;
            }
            case 2:
                MainActivity.openM3uSettings((M3uSource)value, this.activity);
                break;
            case 3:
                MainActivity.openM3uSettings((M3uSource)value, this.activity);
                break;
            case 4:
                this.activity.requestDeleteSources((List)value, new ActionTask3(this.activity, (byte)17));
                break;
            case 5: {
                // Both image caches are emptied, the active scene and every cached scene are
                // released, and only then is the activity state reset.
                AbstractMap itemCache = this.activity.bitmapCache;
                LinkedHashMap taskCache = this.activity.activeTasks;
                itemCache.clear();
                this.activity.brandingCache.clear();
                BrowseScene existing = this.activity.activeItem;
                if (existing != null) {
                    existing.release();
                }

                this.activity.activeItem = null;
                // Scenes are released before taskCache.clear below, since clearing first would
                // leave them unreachable from here.
                for (BrowseScene scene : (Iterable<BrowseScene>)taskCache.values()) {
                    scene.release();
                }

                taskCache.clear();
                this.activity.resetState();
                this.activity.showToast("\u63a5\u53e3\u7f13\u5b58\u5df2\u6e05\u7406");
                break;
            }
            case 6: {
                int choice = (Integer)value;
                if (choice == 0) {
                    // The cache clearing is launched in the activity's scope rather than run
                    // inline.
                    this.activity.launchInScope(new CacheClearAction(this.activity, (byte)2));
                }
                break;
            }
            case 7:
                CatalogTitle title = (CatalogTitle)value;
                this.activity.openMovieDetail(title.titleId, title.mediaType);
                break;
            case 8:
                MainActivity.showSearch(this.activity, (String)value, null, 30);
                break;
            default:
                this.activity.toggleTmdbFavorite((CatalogTitle)value);
        }

        return Unit.INSTANCE;
    }

}
