/*
 * Static helpers. One looks up the notification channel with the fixed id default_channel_id. The
 * other registers a broadcast receiver that other apps cannot send broadcasts to.
 */
package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public abstract class NotificationChannels {
   public static NotificationChannel getDefaultChannel(NotificationManager manager) {
      return manager.getNotificationChannel("default_channel_id");
   }

   public static Intent registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
      // 4 is Context.RECEIVER_NOT_EXPORTED
      return context.registerReceiver(receiver, filter, 4);
   }
}
