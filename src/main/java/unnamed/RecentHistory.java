package unnamed;

import android.content.Context;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The browse history's thread (files/browse-history.json, the "visits" of a backup): the player's
 * visits are added and the file is written one after another on a single background thread. The
 * last 200 visits are kept.
 */
public final class RecentHistory {
    public static final RecentHistory instance = new RecentHistory();
    public static final int MAX_ENTRIES = 200;

    public final ExecutorService writer = Executors.newSingleThreadExecutor();

    /** Opens the history for the player (Playback.store) when no screen has opened it; needed before a visit is added. */
    public static void record(Context context) {
        if (Playback.store == null) {
            new DataStore(new File(context.getApplicationContext().getFilesDir(), "browse-history.json"), 6);
        }
    }

    public final void submit(Runnable task) {
        this.writer.execute(task);
    }
}
