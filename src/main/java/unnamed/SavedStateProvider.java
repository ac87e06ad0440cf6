/*
 * Declares a single method that supplies a Bundle of saved state.
 */
package unnamed;

import android.os.Bundle;

public interface SavedStateProvider {
    Bundle getSavedState();
}
