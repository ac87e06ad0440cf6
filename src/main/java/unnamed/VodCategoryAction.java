package unnamed;

import dev.belsara.app.MainActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import kotlin.Unit;

/**
 * Saves which categories a VOD source's home shows, as checked in its edit dialog: the ids of the
 * checked categories go under "vod_home:<source id>", like the live and module homes keep theirs,
 * and the home is rebuilt from them.
 */
public final class VodCategoryAction implements Callback2 {
    public final byte kind;
    public final MainActivity activity;
    public final VodSource source;
    public final ArrayList categories;

    public VodCategoryAction(MainActivity activity, VodSource source, ArrayList categories, byte kind) {
        this.kind = kind;
        this.activity = activity;
        this.source = source;
        this.categories = categories;
    }

    @Override
    public final Object invoke(Object checked) {
        Set positions = (Set) checked;
        HashSet<String> ids = new HashSet<>();
        for (int i = 0; i < this.categories.size(); i++) {
            if (positions.contains(i)) {
                ids.add(((Category) this.categories.get(i)).id);
            }
        }
        this.activity.sharedPrefs().edit().putStringSet("vod_home:" + this.source.id, ids).apply();
        // Cached home data of the source is dropped first, so the home loads the new selection.
        this.activity.removeSourceData("vod:" + this.source.id);
        this.activity.loadHome();
        return Unit.INSTANCE;
    }
}
