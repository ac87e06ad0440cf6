/*
 * Runs one MainActivity job chosen by the kind byte fixed at construction. It either returns a
 * built object, such as the page view, a repository, a ProfileAction or a TMDB configuration, or
 * performs a side effect on the activity and returns VoidResult.
 */
package unnamed;

import android.widget.LinearLayout;

import dev.belsara.app.MainActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * The main screen's own jobs, by kind: lazy parts of MainActivity (4 the Xtream repository, 7 the
 * TMDB configuration) and settings actions (5 the home sections dialog). The document picker and
 * aggregate grid callback is MainActivityAction.
 */
public final class MainActivityTask2 implements Task {
    public final byte kind;
    public final MainActivity activity;

    public MainActivityTask2(MainActivity mainActivity, byte b) {
        this.kind = b;
        this.activity = mainActivity;
    }

    @Override
    public final Object run() {
        switch (this.kind) {
            case 0:
                LinearLayout page = this.activity.page;
                if (page != null) {
                    return page;
                }
                // Returns null when the page view has not been created yet.
                return null;
            case 1:
                this.activity.updateBodyInset();
                return VoidResult.INSTANCE;
            case 2:
                DataStore stateStore = this.activity.stateStore();
                // Locks the store while its items are replaced with an empty list, so the clear
                // does not interleave with other code that locks the same store.
                synchronized (stateStore) {
                    stateStore.replaceItems(EmptyList.INSTANCE);
                }
                return VoidResult.INSTANCE;
            case 3:
                this.activity.handleBackKey();
                return VoidResult.INSTANCE;
            case 4:
                PlaylistSourceStore playlistSourceStore = this.activity.m3uStore;
                if (playlistSourceStore != null) {
                    return new XtreamSourceRepository(this.activity, playlistSourceStore);
                }
                // Throws if m3uStore has not been set yet, instead of building a repository
                // without a store.
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("m3uStore");
                throw null;
            case 5:
                MainActivity mainActivity = this.activity;
                List list = DiscoverCategories.CATEGORIES;
                Set<String> stringSet = mainActivity.prefs().getStringSet("home_sections", null);
                int size = list.size();
                boolean[] zArr = new boolean[size];
                int i = 0;
                // A missing saved set checks every section; a saved set {"x"} checks only the
                // categories whose second value is "x".
                while (i < size) {
                    zArr[i] = stringSet == null || stringSet.contains(((Pair2) list.get(i)).second);
                    i++;
                }
                ArrayList arrayList = new ArrayList(CollectionUtils2.collectionSizeOrDefault(list, 10));
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    // Dialog labels come from each category's first value, in the same order as
                    // the checked flags.
                    arrayList.add((String) ((Pair2) it.next()).first);
                }
                MenuAction settingsHeader = new MenuAction(mainActivity, (byte) 14);
                SettingsAction selectionHandler = new SettingsAction(mainActivity, list, (byte) 0);
                // The dialog is shown only when hasAccess returns false; either way the job
                // returns VoidResult.
                if (!mainActivity.hasAccess()) {
                    DialogHelper.showCheckListDialog(mainActivity, "自定义首页分区", arrayList, zArr, new ActionTask(mainActivity, (Action) settingsHeader::run, (byte) 28), new ActivityFilterCallback(mainActivity, selectionHandler, (byte) 1));
                }
                return VoidResult.INSTANCE;
            case 6:
                return new ProfileAction(this.activity);
            case 7:
                // Falls back to the built-in URL and an empty key when the preferences hold none;
                // getClass throws if a null value comes back anyway.
                String string = this.activity.prefs().getString("tmdb_url", "https://tmdb.mirror.example/");
                string.getClass();
                String string2 = this.activity.prefs().getString("tmdb_key", "");
                string2.getClass();
                return new TmdbConfiguration(string, string2);
            case 8:
                this.activity.recreate();
                return VoidResult.INSTANCE;
            default:
                // Any kind above 8 builds the same TMDB configuration as kind 7.
                String string3 = this.activity.prefs().getString("tmdb_url", "https://tmdb.mirror.example/");
                string3.getClass();
                String string4 = this.activity.prefs().getString("tmdb_key", "");
                string4.getClass();
                return new TmdbConfiguration(string3, string4);
        }
    }
}
