/*
 * Handles the choice made in a MainActivity settings or picker sheet; kind selects the setting,
 * and items holds the options the sheet offered. Most kinds read the chosen index from p1, look up
 * that entry in items, store it in the activity's preferences and rebuild the screen that shows
 * it. Kind 5 starts a background check whose result comes back to a new instance of kind 8, and
 * the default branch sets the image cache size. apply() updates the in-memory preferences at once,
 * so reads after these calls see the new value.
 */
package unnamed;

import kotlin.Unit;

import android.content.SharedPreferences;

import dev.belsara.app.MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import kotlin.collections.CollectionsKt;
import kotlin.sequences.SequencesKt;

public final class SettingsAction implements Callback2 {
    public final byte kind;
    public final MainActivity activity;
    public final List items;

    /**
     * Used for the result of the kind 5 check: items is the sampled list, and whatever startFetch
     * hands the callback arrives as p1.
     */
    public SettingsAction(List items, MainActivity activity) {
        kind = 8;
        this.items = items;
        this.activity = activity;
    }

    public SettingsAction(MainActivity activity, List items, byte kind) {
        this.kind = kind;
        this.activity = activity;
        this.items = items;
    }

    @Override
    public final Object invoke(Object p1) {
        byte kind = this.kind;

        switch (kind) {
            case 0: {
                final MainActivity self = this.activity;
                List sections = this.items;
                // p1 is a set of positions in sections; each maps to the second element of the
                // Pair2 at that position, and the set of those keys replaces home_sections, so
                // unchecked sections drop out.
                Set checked = (Set) p1;
                int spacing = MainActivity.ROW_SPACING_DP;
                checked.getClass();

                final android.content.SharedPreferences.Editor editor = self.sharedPrefs().edit();

                final int size = CollectionUtils2.collectionSizeOrDefault(checked, 10);
                ArrayList keys = new ArrayList(size);

                for (Number next : (Iterable<Number>) checked) {
                    int index = next.intValue();
                    Pair2 section = (Pair2) sections.get(index);
                    String key = (String) section.second;
                    keys.add(key);
                }

                Set set = CollectionsKt.toSet(keys);

                SharedPreferences.Editor result = editor.putStringSet("home_sections", set);
                result.apply();
                self.loadHome();

                return Unit.INSTANCE;
            }
            case 1: {
                final MainActivity self = this.activity;
                List n = this.items;
                // p1 is an index into items, and the Number found there is stored as an int.
                int selected = (Integer) p1;
                int spacing = MainActivity.ROW_SPACING_DP;
                android.content.SharedPreferences.Editor editor = self.sharedPrefs().edit();

                Number seconds = (Number) n.get(selected);
                int intSeconds = seconds.intValue();
                editor.putInt("api_cache_seconds", intSeconds).apply();

                final CacheSetting cacheSetting = self.getSessionState();
                int timeout = ((Number) n.get(selected)).intValue();
                // Under the lock, the generation read and the snapshot replacement happen as one
                // step, so two changes cannot reuse a generation: generation 4 becomes a snapshot
                // with the new timeout and generation 5. A timeout outside allowedSeconds throws
                // IllegalArgumentException.
                synchronized (cacheSetting) {
                    if (!CacheSetting.allowedSeconds.contains(timeout)) {
                        throw new IllegalArgumentException("Failed requirement.");
                    }

                    long generation = cacheSetting.snapshot.generation;

                    long generationPlusOne = generation + 1L;
                    cacheSetting.snapshot = new ExpirySnapshot(timeout, generationPlusOne);
                }

                // The API cache is cleared only after the new expiry snapshot is in place; then
                // the cache settings are rebuilt.
                self.clearApiCache();
                self.showCacheSettings();

                return Unit.INSTANCE;
            }
            case 2: {
                final MainActivity self = this.activity;
                List n = this.items;
                int selected = (Integer) p1;
                int spacing = MainActivity.ROW_SPACING_DP;
                android.content.SharedPreferences.Editor editor = self.sharedPrefs().edit();

                Number seconds = (Number) n.get(selected);
                int intSeconds = seconds.intValue();
                editor.putInt("video_buffer_seconds", intSeconds).apply();

                self.showCacheSettings();

                return Unit.INSTANCE;
            }
            case 3: {
                final MainActivity self = this.activity;
                List n = this.items;
                int selected = (Integer) p1;
                int spacing = MainActivity.ROW_SPACING_DP;
                android.content.SharedPreferences.Editor editor = self.sharedPrefs().edit();

                String aspect = (String) n.get(selected);
                editor.putString("player_aspect", aspect).apply();

                self.buildPlayerSettings();

                return Unit.INSTANCE;
            }
            case 4: {
                final MainActivity self = this.activity;
                List n = this.items;
                int selected = (Integer) p1;
                int spacing = MainActivity.ROW_SPACING_DP;
                android.content.SharedPreferences.Editor editor = self.sharedPrefs().edit();

                String engine = (String) n.get(selected);
                editor.putString("player_engine", engine).apply();

                self.buildPlayerSettings();

                return Unit.INSTANCE;
            }
            case 5: {
                final MainActivity self = this.activity;
                List original = this.items;
                int selected = (Integer) p1;
                int spacing = MainActivity.ROW_SPACING_DP;

                final List target;
                // Position 0 stands for the whole list; any other position p checks only the item
                // at p - 1, so p = 3 checks items.get(2).
                if (selected != 0) {
                    int index = selected - 1;
                    Object item = original.get(index);
                    target = CoreHelpers.listOf(item);
                } else {
                    target = original;
                }

                target.getClass();

                final ChannelSource iterable = new ChannelSource(target, (byte) 0);

                FlowFilter flowFilter = new FlowFilter((byte) 11);
                DispatcherHolder dispatcher = DispatcherHolder.DEFAULT;

                // At most 21 entries are taken, one more than 20, so kind 8 can tell from the list
                // size that more than 20 were found.
                List list = SequencesKt.toList(SequencesKt.take(new FileWalk(iterable, flowFilter), 21));

                HlsSegmentDownloader task = new HlsSegmentDownloader(list, self, null);

                String message = "\u6b63\u5728\u68c0\u6d4b\u7ebf\u8def\u54cd\u5e94";
                // The sampled list reaches the kind 8 callback as its items, separate from the
                // task's own result.
                SettingsAction callback = new SettingsAction(list, self);
                self.startFetch(message, task, callback);

                return Unit.INSTANCE;
            }
            case 6: {
                final MainActivity self = this.activity;
                List originalList = this.items;
                int selected = (Integer) p1;
                int spacing = MainActivity.ROW_SPACING_DP;

                M3uSource source = (M3uSource) originalList.get(selected);
                // The menu's callback refers to MainActivity.loadLiveHub by name and signature.
                ActionRunner2 callback = new ActionRunner2(0, self, MainActivity.class, "loadLiveHub", "loadLiveHub()V", 0, (byte) 3);

                self.showSubscriptionMenu(source, callback);

                return Unit.INSTANCE;
            }
            case 7: {
                final MainActivity self = this.activity;
                List n = this.items;
                int selected = (Integer) p1;
                int spacing = MainActivity.ROW_SPACING_DP;
                android.content.SharedPreferences.Editor editor = self.sharedPrefs().edit();

                Number seconds = (Number) n.get(selected);
                int intSeconds = seconds.intValue();
                editor.putInt("seek_span", intSeconds).apply();

                self.showGestureSettings();

                return Unit.INSTANCE;
            }
            case 8: {
                final List summary = this.items;
                final MainActivity self = this.activity;

                final List configs = (List) p1;
                int spacing = MainActivity.ROW_SPACING_DP;
                configs.getClass();

                String title;
                // summary is the sampled list from kind 5 and holds at most 21 entries, so a size
                // above 20 means the sample was cut short and the fixed first title is used;
                // otherwise the title includes configs.size().
                if (summary.size() > 20) {
                    title = "\u7ebf\u8def\u68c0\u6d4b \u00b7 \u4ec5\u62bd\u67e5\u524d 20 \u6761";
                } else {
                    title = StringFormat.concat("\u7ebf\u8def\u68c0\u6d4b \u00b7 ", configs.size(), " \u6761");
                }

                FlowFilter flowFilter = new FlowFilter((byte) 12);

                MainActivity.showOptionsSheet(self, self, title, configs, 0, null, flowFilter, 24);

                return Unit.INSTANCE;
            }
            case 9: {
                final MainActivity self = this.activity;
                List n = this.items;
                int selected = (Integer) p1;
                int spacing = MainActivity.ROW_SPACING_DP;
                android.content.SharedPreferences.Editor editor = self.sharedPrefs().edit();

                String orientation = (String) n.get(selected);
                editor.putString("player_orientation", orientation).apply();

                self.buildPlayerSettings();

                return Unit.INSTANCE;
            }
            case 10: {
                final MainActivity self = this.activity;
                List n = this.items;
                int selected = (Integer) p1;
                int spacing = MainActivity.ROW_SPACING_DP;
                android.content.SharedPreferences.Editor editor = self.sharedPrefs().edit();

                Number rate = (Number) n.get(selected);
                float floatValue = rate.floatValue();
                // Stored as a float so fractional rates are kept, unlike the int settings above.
                editor.putFloat("hold_speed_rate", floatValue).apply();

                self.showGestureSettings();

                return Unit.INSTANCE;
            }
            case 11: {
                final MainActivity self = this.activity;
                List n = this.items;
                int selected = (Integer) p1;
                int spacing = MainActivity.ROW_SPACING_DP;
                android.content.SharedPreferences.Editor editor = self.sharedPrefs().edit();

                Number speed = (Number) n.get(selected);
                float floatValue = speed.floatValue();
                editor.putFloat("playback_speed", floatValue).apply();

                self.buildPlayerSettings();

                return Unit.INSTANCE;
            }
            case 12: {
                final MainActivity self = this.activity;
                List n = this.items;
                int selected = (Integer) p1;
                int spacing = MainActivity.ROW_SPACING_DP;
                android.content.SharedPreferences.Editor editor = self.sharedPrefs().edit();

                Number mb = (Number) n.get(selected);
                int intValue = mb.intValue();
                editor.putInt("video_buffer_mb", intValue).apply();

                self.showCacheSettings();

                return Unit.INSTANCE;
            }
            case 13: {
                final MainActivity self = this.activity;
                List n = this.items;
                int selected = (Integer) p1;

                int spacing = MainActivity.ROW_SPACING_DP;
                String mode = (String) n.get(selected);
                android.content.SharedPreferences.Editor editor = self.sharedPrefs().edit();
                editor.putString("appearance", mode).apply();
                // recreate() rebuilds the activity so the new appearance is applied to every view.
                self.recreate();

                return Unit.INSTANCE;
            }
            // Every kind not listed above lands here and sets the image cache size in megabytes.
            default: {
                Unit r2 = null;
                final MainActivity self = this.activity;
                List n = this.items;
                int selected = (Integer) p1;

                final BitmapLruCache memoryCache = CoverImageLoader.memoryCache;

                Number mb = (Number) n.get(selected);
                int integer = mb.intValue();

                // A size outside CoverImageLoader.validSizes is only logged; if Logger2.error
                // returns, the result is null rather than Unit and nothing is stored.
                final boolean contains = CoverImageLoader.validSizes.contains(integer);
                if (!contains) {
                    Logger2.error("Unsupported image cache size");
                } else {
                    // The loader is initialised before imageCacheMb changes, and the size is
                    // written to the "settings" preferences of the application context rather than
                    // through sharedPrefs().
                    CoverImageLoader.ensureInitialized(self);
                    CoverImageLoader.imageCacheMb = integer;

                    SharedPreferences prefs = self.getApplicationContext().getSharedPreferences("settings", 0);
                    SharedPreferences.Editor editor = prefs.edit();
                    android.content.SharedPreferences.Editor result = editor.putInt("image_cache_mb", integer);
                    result.apply();

                    // A CacheMaintenanceJob is started on the loader's scope before the image
                    // cache settings are refreshed.
                    AppHelpers.startAsyncDefault(CoverImageLoader.scope, null, null, new CacheMaintenanceJob((byte) 2), 3);

                    int spacing = MainActivity.ROW_SPACING_DP;
                    self.refreshImageCacheSettings();
                    r2 = Unit.INSTANCE;
                }
                return r2;
            }
        }
    }
}
