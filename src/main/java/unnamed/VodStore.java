package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.io.FilesKt;
import kotlin.text.Charsets;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The VOD sources that the user added, in the order added, kept in sources.json of the directory
 * (each with its id, title, API address and the categories that its home shows). sources is
 * replaced as a whole on every change, so readers always see a complete list.
 */
public final class VodStore {
    public final File directory;
    public volatile List<VodSource> sources;

    public VodStore(File directory) {
        this.directory = directory;
        directory.mkdirs();
        this.sources = read(new File(directory, "sources.json"));
    }

    // A missing or unreadable file gives no sources; an entry that cannot be read is skipped.
    private static List<VodSource> read(File file) {
        ArrayList<VodSource> list = new ArrayList<>();
        if (!file.isFile()) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(FilesKt.readText(file, Charsets.UTF_8));
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item == null || !item.has("id") || !item.has("title") || !item.has("url")) {
                    continue;
                }
                ArrayList<Category> categories = new ArrayList<>();
                JSONArray cats = item.optJSONArray("categories");
                if (cats != null) {
                    for (int j = 0; j < cats.length(); j++) {
                        JSONObject cat = cats.optJSONObject(j);
                        if (cat != null) {
                            categories.add(new Category(cat.optString("name"), cat.optString("id"), true));
                        }
                    }
                }
                list.add(new VodSource(item.getString("id"), item.getString("title"), item.getString("url"), categories));
            }
        } catch (Exception e) {
            Logger2.d("VodStore", "sources.json unreadable: " + e.getMessage());
        }
        return list;
    }

    /** Adds the source, or replaces the one with the same id in its place. */
    public synchronized void save(VodSource source) {
        ArrayList<VodSource> list = new ArrayList<>(this.sources);
        int index = -1;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).id.equals(source.id)) {
                index = i;
                break;
            }
        }
        if (index >= 0) {
            list.set(index, source);
        } else {
            list.add(source);
        }
        write(list);
    }

    public synchronized void remove(String id) {
        ArrayList<VodSource> list = new ArrayList<>();
        for (VodSource source : this.sources) {
            if (!source.id.equals(id)) {
                list.add(source);
            }
        }
        write(list);
    }

    // Written to a temporary file first, so a failed write leaves the old file whole.
    private void write(List<VodSource> list) {
        JSONArray array = new JSONArray();
        try {
            for (VodSource source : list) {
                JSONArray cats = new JSONArray();
                for (Object category : source.categories) {
                    Category cat = (Category) category;
                    cats.put(new JSONObject().put("name", cat.name).put("id", cat.id));
                }
                array.put(new JSONObject().put("id", source.id).put("title", source.title).put("url", source.url).put("categories", cats));
            }
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
        File temp = new File(this.directory, "sources.json.tmp");
        FilesKt.writeText(temp, array.toString(), Charsets.UTF_8);
        if (!temp.renameTo(new File(this.directory, "sources.json"))) {
            temp.delete();
            throw new IllegalStateException("无法保存 VOD 源");
        }
        this.sources = Collections.unmodifiableList(list);
    }
}
