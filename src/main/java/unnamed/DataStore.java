package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The browse history as the screens hold it: the visits of the history file, oldest first, in
 * items, and the same list published through state. put adds a visit, replaceItems keeps only the
 * given ones; both write the file again on RecentHistory's writer thread, so the writes stay in
 * order with the player's visits (ActionTask 4). A missing or broken file starts an empty history.
 */
public final class DataStore {
    public final File file;
    public List items;
    public final StateFlowSlots state;

    /** defaults is the compiler's mask of the arguments left at their defaults, kept for the callers that pass it. */
    public DataStore(File file, int defaults) {
        this.file = file;
        this.items = Collections.unmodifiableList(read(file));
        this.state = new StateFlowSlots(this.items);
        // The player records into the history that the screen holds.
        Playback.store = this;
    }

    /** Records a visit of entry from sourceId now; an earlier visit of the same entry goes. */
    public final synchronized void put(MediaEntry entry, String sourceId) {
        ArrayList next = new ArrayList();
        for (Object item : this.items) {
            ItemState visit = (ItemState) item;
            if (!(visit.id.equals(sourceId) && visit.entry.id.equals(entry.id))) {
                next.add(visit);
            }
        }
        next.add(new ItemState(sourceId, entry, System.currentTimeMillis()));
        while (next.size() > RecentHistory.MAX_ENTRIES) {
            next.remove(0);
        }
        replaceItems(next);
    }

    public final synchronized void replaceItems(List visits) {
        List kept = Collections.unmodifiableList(new ArrayList(visits));
        this.items = kept;
        this.state.updateState(null, kept);
        RecentHistory.instance.submit(() -> write(this.file, kept));
    }

    private static List read(File file) {
        ArrayList visits = new ArrayList();
        try {
            if (!file.exists()) {
                return visits;
            }
            JSONArray array = new JSONArray(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            for (int i = 0; i < array.length(); i++) {
                JSONObject visit = array.optJSONObject(i);
                JSONObject entry = visit != null ? visit.optJSONObject("entry") : null;
                if (entry == null || entry.optString("id").isEmpty()) {
                    continue;
                }
                MediaEntry media = new MediaEntry(entry.optString("id"), entry.optString("type"), entry.optString("title"),
                        entry.optString("description"), entry.optString("link"), entry.optString("posterPath"),
                        entry.optString("rating"), entry.optString("ratingSource"), entry.optBoolean("isLive"),
                        entry.optBoolean("isAudio") ? 0 : 262144);
                visits.add(new ItemState(visit.optString("source"), media, visit.optLong("time")));
            }
        } catch (Exception e) {
            DebugLog.logError("history.read", "", e);
            visits.clear();
        }
        return visits;
    }

    private static void write(File file, List visits) {
        try {
            JSONArray array = new JSONArray();
            for (Object item : visits) {
                ItemState visit = (ItemState) item;
                MediaEntry entry = visit.entry;
                array.put(new JSONObject().put("source", visit.id).put("time", visit.timestamp).put("entry", new JSONObject()
                        .put("id", entry.id).put("type", entry.type).put("title", entry.title).put("description", entry.description)
                        .put("link", entry.link).put("posterPath", entry.poster).put("rating", entry.rating)
                        .put("ratingSource", entry.ratingSource).put("isAudio", entry.isAudio).put("isLive", entry.isLive)));
            }
            File temp = new File(file.getPath() + ".tmp");
            Files.write(temp.toPath(), array.toString().getBytes(StandardCharsets.UTF_8));
            if (!temp.renameTo(file)) {
                temp.delete();
            }
        } catch (Exception e) {
            DebugLog.logError("history.write", "", e);
        }
    }
}
