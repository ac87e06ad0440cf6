/*
 * Listens to a switch and, only when the activity's hasAccess() returns false, stores the new
 * checked state under the key in the activity's shared preferences, then passes the state to the
 * callback. When hasAccess() returns true, the change is neither stored nor reported.
 */
package unnamed;

import android.widget.CompoundButton;

import dev.belsara.app.MainActivity;

public final class PrefSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final MainActivity activity;
    public final String key;
    public final Callback callback;

    public PrefSwitchListener(MainActivity activity, String key, Callback callback) {
        this.activity = activity;
        this.key = key;
        this.callback = callback;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        MainActivity mainActivity = this.activity;
        if (!mainActivity.hasAccess()) {
            // apply() updates the in-memory preferences at once, so the callback already reads the
            // new value.
            mainActivity.sharedPrefs().edit().putBoolean(this.key, z).apply();
            this.callback.invoke(Boolean.valueOf(z));
        }
    }
}
