package unnamed;

import android.widget.Toast;

/**
 * The answer to a runtime permission request. Kind 18: the notification permission asked for a
 * programme reminder; the reminder that waited for it (the store's secondary) is set now, and
 * reserveReminder itself tells the user when notifications are still not allowed.
 */
public final class PermissionCallback implements Callback2 {
    public final ConfigStore store;
    public final int kind;

    public PermissionCallback(ConfigStore store, int kind) {
        this.store = store;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object granted) {
        PendingReminder pending = (PendingReminder) this.store.secondary;
        this.store.secondary = null;
        if (pending != null) {
            BaseActivity2 activity = (BaseActivity2) this.store.primary;
            String message = M3uReminderManager.reserveReminder(activity, pending.channel, pending.programme);
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
        return kotlin.Unit.INSTANCE;
    }
}
