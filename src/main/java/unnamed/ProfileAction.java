package unnamed;

import dev.belsara.app.MainActivity;

/**
 * The user's profile action of the main screen, made once per activity by MainActivityTask2 kind
 * 6; it keeps the activity that it acts on.
 */
public final class ProfileAction {
    public final MainActivity activity;

    public ProfileAction(MainActivity activity) {
        this.activity = activity;
    }
}
