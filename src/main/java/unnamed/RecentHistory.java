package unnamed;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The browse history (files/browse-history.json, the "visits" of a backup) for callers without a
 * screen: entries are written one after another on a single background thread. The newest visit
 * is last, a visit of the same source and id replaces the earlier one, and the last 200 are kept.
 */
public final class RecentHistory {
    public static final RecentHistory instance = new RecentHistory();
    public static final int MAX_ENTRIES = 200;

    public final ExecutorService writer = Executors.newSingleThreadExecutor();
    public volatile File file;

    /** Remembers where the history lives; needed before a visit is added. */
    public static void record(Context context) {
        if (instance.file == null) {
            instance.file = new File(context.getApplicationContext().getFilesDir(), "browse-history.json");
        }
    }

    public final void submit(Runnable task) {
        this.writer.execute(task);
    }

    /** Adds a visit; runs on the writer thread. A broken history file is started over. */
    public final void add(MediaEntry entry, String sourceId) {
        File file = this.file;
        if (file == null) {
            return;
        }
        JSONArray old;
        try {
            old = file.exists() ? new JSONArray(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)) : new JSONArray();
        } catch (Exception e) {
            old = new JSONArray();
        }
        try {
            JSONArray kept = new JSONArray();
            for (int i = 0; i < old.length(); i++) {
                JSONObject visit = old.optJSONObject(i);
                if (visit == null) {
                    continue;
                }
                JSONObject oldEntry = visit.optJSONObject("entry");
                boolean same = sourceId.equals(visit.optString("source")) && oldEntry != null && entry.id.equals(oldEntry.optString("id"));
                if (!same) {
                    kept.put(visit);
                }
            }
            kept.put(new JSONObject().put("source", sourceId).put("time", System.currentTimeMillis()).put("entry", new JSONObject()
                    .put("id", entry.id).put("type", entry.type).put("title", entry.title).put("description", entry.description)
                    .put("link", entry.link).put("posterPath", entry.poster).put("rating", entry.rating)
                    .put("ratingSource", entry.ratingSource).put("isAudio", entry.isAudio).put("isLive", entry.isLive)));
            JSONArray last = new JSONArray();
            for (int i = Math.max(0, kept.length() - MAX_ENTRIES); i < kept.length(); i++) {
                last.put(kept.get(i));
            }
            File temp = new File(file.getPath() + ".tmp");
            Files.write(temp.toPath(), last.toString().getBytes(StandardCharsets.UTF_8));
            if (!temp.renameTo(file)) {
                temp.delete();
            }
        } catch (Exception e) {
            DebugLog.logError("history.write", "", e);
        }
    }
}
