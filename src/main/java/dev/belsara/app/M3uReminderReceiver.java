/*
 * Forwards every received broadcast, with its context and intent, to
 * M3uReminderManager.onReminderIntent.
 */
package dev.belsara.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.M3uReminderManager;

public final class M3uReminderReceiver extends BroadcastReceiver {
   @Override
   public final void onReceive(Context context, Intent intent) {
      M3uReminderManager.onReminderIntent(context, intent);
   }
}
