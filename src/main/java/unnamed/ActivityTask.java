/*
 * Wraps one MainActivity action on a CatalogTitle as a Task, chosen by kind. Kind 0 toggles the
 * title's favorite and returns Unit. Any other kind returns the result of hasSetting on the
 * title's metadata under the key "__tmdb".
 */
package unnamed;

import kotlin.Unit;

import dev.belsara.app.MainActivity;

public final class ActivityTask implements Task {
    public final byte kind;
    public final MainActivity activity;
    public final CatalogTitle item;

    public ActivityTask(final MainActivity activity, final CatalogTitle item, final byte kind) {
        this.kind = kind;
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final Object run() {
        final byte kind = this.kind;
        final CatalogTitle item = this.item;
        final MainActivity activity = this.activity;
        // Every kind other than 0 takes the default branch, so kind 1 and kind 7 behave the same.
        switch (kind) {
            case 0: {
                final int baseMarginDp = MainActivity.BASE_MARGIN_DP;
                activity.toggleTmdbFavorite(item);
                return Unit.INSTANCE;
            }
            default: {
                final int baseMarginDp = MainActivity.BASE_MARGIN_DP;
                return activity.hasSetting(item.toMetadata(), "__tmdb");
            }
        }
    }
}
