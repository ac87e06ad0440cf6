/*
 * Static wrappers around single Android platform calls: autofill opt-out for an EditText, lookup
 * of a notification channel, foreground-service PendingIntents and start, a download notification
 * builder, audio-focus release and exported receiver registration.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.view.View;
import android.widget.EditText;

import dev.belsara.app.DownloadService;

public abstract class AndroidHelper{
    public static void noOp(){}

    public static void disableAutofill(EditText e){
        // Opts out only this view; the variant below also opts out its descendants.
        e.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO);
    }
    public static void disableAutofillExcludingDescendants(EditText e){
        e.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
    }

    public static NotificationChannel getProgrammeChannel(NotificationManager nm){
        // NotificationManager returns null here if no channel with this id has been created.
        return nm.getNotificationChannel("m3u_programmes");
    }

    public static PendingIntent createForegroundPendingIntent(
            Context context,int requestCode,Intent serviceIntent){
        // FLAG_UPDATE_CURRENT replaces the extras of a matching existing PendingIntent, and
        // FLAG_IMMUTABLE stops the sender from filling in the intent.
        return PendingIntent.getForegroundService(context,requestCode,serviceIntent,
            PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE);
    }
    public static PendingIntent createForegroundPendingIntentWithFlags(
        Context context,Intent serviceIntent,int flags){
        // Request code is fixed at 0, so service intents that compare equal share one
        // PendingIntent and the caller's flags decide what happens to it.
        return PendingIntent.getForegroundService(context,0,serviceIntent,flags);
    }

    public static void startForegroundCompat(Context context,Intent serviceIntent){
        // A service started this way has to call startForeground soon after it starts.
        context.startForegroundService(serviceIntent);
    }

    public static Notification.Builder createDownloadNotificationBuilder(DownloadService service) {
        // The builder posts to the channel with id "downloads", which must exist for the
        // notification to show.
        return new Notification.Builder(service,"downloads");
    }

    public static void abandonAudioFocus(AudioManager am,AudioFocusRequest focusRequest){
        am.abandonAudioFocusRequest(focusRequest);
    }


    public static void registerExportedReceiver(Context context,
            BroadcastReceiver receiver, IntentFilter filter){
        // RECEIVER_EXPORTED lets broadcasts from other apps reach the receiver.
        context.registerReceiver(receiver,filter,Context.RECEIVER_EXPORTED);
    }

}
