/*
 * Keeps web rules as one JSON file each in a directory, every file wrapping a rule with its
 * source. The constructor loads each .json file that parses, skipping any that fail, then builds
 * rulesByFile and an id-unique sorted list. addRule and removeRule are synchronized, change the
 * files first, then swap in new collections instead of mutating the old ones. Readers of the
 * volatile rules list therefore see either the whole old list or the whole new one.
 */
package unnamed;

import java.io.File;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.Pair;
import kotlin.io.FilesKt;
import kotlin.text.Charsets;

public final class WebRuleStore {
    public final File directory;
    /**
     * Replaced wholesale on each change; the map itself is never modified.
     */
    public Map<File, WebRule> rulesByFile;
    /**
     * Several files can hold the same id, so this list can be shorter than rulesByFile.
     */
    public volatile List<WebRule> rules;

    public WebRuleStore(File directory) {
        this.directory = directory;
        // listFiles returns null if the directory still cannot be listed, which leaves the store
        // empty.
        directory.mkdirs();
        File[] children = directory.listFiles();
        Map map;
        if (children != null) {
            ArrayList<File> jsonFiles = new ArrayList<>();
            for (File child : children) {
                child.getClass();
                if (FilesKt.getExtension(child).equals("json")) {
                    jsonFiles.add(child);
                }
            }
            // Files are parsed in the comparator's order and toMap keeps it, so when ids repeat
            // the first file in that order wins in rules.
            List sortedFiles = CollectionsKt.sortedWith(jsonFiles, new KeyedComparator((byte) 18));
            ArrayList<Pair> entries = new ArrayList<>();
            for (File child : (Iterable<File>) sortedFiles) {
                Object result;
                try {
                    child.getClass();
                    String text = FilesKt.readText(child, Charsets.UTF_8);
                    JSONObject json = new JSONObject(text);
                    // A file must contain a "rule" object; its text is parsed again together with
                    // the file's source field.
                    String ruleText = json.getJSONObject("rule").toString();
                    ruleText.getClass();
                    WebRule rule = AppUtils.parseRuleJson(ruleText, CoroutineUtil.getStringOr(json, "source", ""));
                    result = new Pair(child, rule);
                } catch (Throwable th) {
                    // Any failure, such as an unreadable file, bad JSON, a missing rule or a rule
                    // parse error, drops only that file.
                    result = new Failure(th);
                }
                if (result instanceof Failure) {
                    result = null;
                }
                Pair entry = (Pair) result;
                if (entry != null) {
                    entries.add(entry);
                }
            }
            map = MapsKt.toMap((List) entries);
        } else {
            map = EmptyMap2.INSTANCE;
        }
        rulesByFile = map;
        HashSet<Object> seenIds = new HashSet<>();
        ArrayList<WebRule> uniqueRules = new ArrayList<>();
        for (Object value : map.values()) {
            WebRule rule = (WebRule) value;
            // add returns false for a repeated id, so only the first rule seen per id is kept.
            if (seenIds.add(rule.id)) {
                uniqueRules.add(rule);
            }
        }
        rules = CollectionsKt.sortedWith(uniqueRules, new KeyedComparator((byte) 17));
    }

    public synchronized WebRule addRule(String ruleJson, String source) {
        // Checked JSON and I/O exceptions reach the caller through sneakyThrow without being
        // declared.
        try {
            ruleJson.getClass();
            source.getClass();
            // Parsing happens before anything is written, so invalid JSON throws without touching
            // disk or memory.
            WebRule rule = AppUtils.parseRuleJson(ruleJson, source);
            // The file is named from the rule id, so re-adding id abc overwrites abc.json.
            File file = new File(directory, rule.id + ".json");
            String jsonString = new JSONObject().put("source", source).put("rule", rule.json).toString();
            jsonString.getClass();
            ResultUtils.writeText(file, jsonString);
            Map<File, WebRule> current = rulesByFile;
            current.getClass();
            Map<File, WebRule> updated;
            if (current.isEmpty()) {
                // A singleton map is enough here because the next add copies into a LinkedHashMap.
                updated = Collections.singletonMap(file, rule);
                updated.getClass();
            } else {
                AbstractMap<File, WebRule> copy = new LinkedHashMap<>(current);
                copy.put(file, rule);
                updated = copy;
            }
            rulesByFile = updated;
            List added = Intrinsics.listOf(rule);
            Iterable<WebRule> currentRules = rules;
            // The new rule replaces any list entry with the same id, then the list is sorted
            // again.
            ArrayList<WebRule> others = new ArrayList<>();
            for (WebRule existing : currentRules) {
                if (!Intrinsics.areEqual(existing.id, rule.id)) {
                    others.add(existing);
                }
            }
            rules = CollectionsKt.sortedWith(CollectionsKt.plus(added, others), new KeyedComparator((byte) 16));
            return rule;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public synchronized void removeRule(WebRule rule) {
        Map<File, WebRule> current = rulesByFile;
        // Gathers every file holding this id, not just <id>.json, since loaded files can have any
        // name.
        LinkedHashMap<File, WebRule> byId = new LinkedHashMap<>();
        for (Map.Entry<File, WebRule> entry : current.entrySet()) {
            if (Intrinsics.areEqual(entry.getValue().id, rule.id)) {
                byId.put(entry.getKey(), entry.getValue());
            }
        }
        for (File file : byId.keySet()) {
            // Files are deleted before the in-memory update, so a failed delete throws with both
            // collections unchanged; files already deleted in this loop stay deleted.
            if (file.exists() && !file.delete()) {
                throw new IllegalStateException("移除网页规则失败");
            }
        }
        Map<File, WebRule> latest = rulesByFile;
        AbstractMap<File, WebRule> remaining = new LinkedHashMap<>();
        for (Map.Entry<File, WebRule> entry : latest.entrySet()) {
            if (!Intrinsics.areEqual(entry.getValue().id, rule.id)) {
                remaining.put(entry.getKey(), entry.getValue());
            }
        }
        rulesByFile = remaining;
        Iterable<WebRule> currentRules = rules;
        ArrayList<WebRule> kept = new ArrayList<>();
        for (WebRule existing : currentRules) {
            if (!Intrinsics.areEqual(existing.id, rule.id)) {
                kept.add(existing);
            }
        }
        // Filtering keeps the existing order, so no re-sort is needed.
        rules = kept;
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
