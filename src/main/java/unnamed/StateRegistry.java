package unnamed;

import android.os.Bundle;

/**
 * The saved-state registry of an owner: attached once it follows the owner's lifecycle (a second
 * attach is refused), and allowSaving only while the owner is started. restoredState holds the
 * state that the owner was re-created with, by key, until each key's state is consumed.
 */
public final class StateRegistry {
    public boolean attached;
    public boolean allowSaving;
    public Bundle restoredState;

    /** The state saved under key, handed out once; null when there is none. */
    public final Bundle consumeRestoredState(String key) {
        if (this.restoredState == null) {
            return null;
        }
        Bundle state = this.restoredState.getBundle(key);
        this.restoredState.remove(key);
        if (this.restoredState.isEmpty()) {
            this.restoredState = null;
        }
        return state;
    }
}
