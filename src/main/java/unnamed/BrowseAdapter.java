package unnamed;

import dev.belsara.app.MainActivity;

import kotlin.Unit;

/**
 * Opens an entry that the user picks on a module's page (kind 4: a tile of the module's grid,
 * kind 5: a person, tag or related title of a detail page) in that module.
 */
public final class BrowseAdapter implements Callback2 {
    public final byte kind;
    public final MainActivity activity;
    public final String moduleId;

    public BrowseAdapter(MainActivity activity, String moduleId, byte kind) {
        this.kind = kind;
        this.activity = activity;
        this.moduleId = moduleId;
    }

    @Override
    public final Object invoke(Object entry) {
        this.activity.openModule((MediaEntry) entry, this.moduleId);
        return Unit.INSTANCE;
    }
}
