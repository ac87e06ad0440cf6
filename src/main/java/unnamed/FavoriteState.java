package unnamed;

import dev.belsara.app.MainActivity;

import kotlin.Unit;

/**
 * The favourite button of a detail page, for the entry saved under key. Kinds 1 and 7 toggle the
 * favourite; kinds 2, 8 and 9 tell whether the entry is a favourite now (a Boolean).
 */
public final class FavoriteState implements Task {
    public final byte kind;
    public final MainActivity activity;
    public final String key;
    public final MediaEntry entry;

    public FavoriteState(MainActivity activity, String key, MediaEntry entry, byte kind) {
        this.kind = kind;
        this.activity = activity;
        this.key = key;
        this.entry = entry;
    }

    @Override
    public final Object run() {
        switch (this.kind) {
            case 1:
            case 7:
                this.activity.toggleFavorite(this.entry, this.key);
                return Unit.INSTANCE;
            default:
                return this.activity.hasSetting(this.entry, this.key);
        }
    }
}
