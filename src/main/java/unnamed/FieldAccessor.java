package unnamed;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Reaches the input method manager's private served-view state, so that a destroyed activity's
 * view can be let go (API 23 keeps it). This base is the cleaner for when the fields could not be
 * found: it sees no lock and no view, and clears nothing.
 */
public class FieldAccessor {
    /** The object that the manager locks its state with, or null. */
    public Object getLock(InputMethodManager manager) {
        return null;
    }

    public View getServedView(InputMethodManager manager) {
        return null;
    }

    /** Lets go of the served view; true when the input method was open on it. */
    public boolean clearServedView(InputMethodManager manager) {
        return false;
    }
}
