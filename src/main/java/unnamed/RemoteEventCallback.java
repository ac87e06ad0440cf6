/*
 * Binder death recipient whose subclasses must also handle onEvent with an event code and data.
 */
package unnamed;

import android.os.IBinder;

public abstract class RemoteEventCallback implements IBinder.DeathRecipient {
   public abstract void onEvent(int event, Object data);
}
