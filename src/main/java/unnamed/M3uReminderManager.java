/*
 * Keeps reminders for live TV programmes. Each reminder is a JSON string in the private
 * SharedPreferences file m3u_reminders, keyed by a digest of the channel key and start time, and
 * it carries a random token. reserveReminder switches a reminder on or off and returns a message
 * for the user; saving schedules an AlarmManager broadcast to M3uReminderReceiver whose URI and
 * extra carry the token. onReminderIntent answers that broadcast by posting a notification, and
 * answers a boot broadcast by rescheduling reminders that have not ended. cancelReminder removes
 * the alarm, the notification and the stored entry, and reminderVersion counts each change.
 */
package unnamed;

import kotlin.Unit;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import dev.belsara.app.M3uReminderReceiver;
import dev.belsara.app.MainActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public abstract class M3uReminderManager {
    /**
     * Starts at 0 and, within this class, only grows by one at a time; its value means nothing
     * beyond signalling that the stored set changed.
     */
    public static final StateFlowSlots reminderVersion;

    static {
        Long initial = 0L;
        reminderVersion = new StateFlowSlots(initial);
    }

    public static PendingIntent createReminderIntent(Context context, ProgrammeEntry entry, int flags) {
        // The token goes into the data URI because PendingIntents are matched by action, data and
        // component but not by extras; with request code 0 for all of them, this keeps each
        // reminder's alarm separate.
        android.net.Uri uri = Uri.parse("belsara://m3u-alarm/".concat(entry.token));
        Intent action = new Intent(context, M3uReminderReceiver.class)
                .setAction("dev.belsara.app.M3U_REMINDER");
        action = action.setData(uri);
        action = action.putExtra("m3u_reminder_token", entry.token);
        // The caller's flags are combined with FLAG_IMMUTABLE.
        return PendingIntent.getBroadcast(context, 0, action, flags | 0x4000000);
    }

    /**
     * Returns false when notifications are off for the app. Before API 26 that is the only check;
     * from 26 it also returns false when the programme channel exists with importance 0,
     * IMPORTANCE_NONE. A missing channel or a missing NotificationManager counts as allowed.
     */
    public static boolean canPostNotifications(Context context) {
        boolean granted = NotificationManagerCompat.from(context).areNotificationsEnabled();
        boolean channelBlocked = false;
        if (!granted) {
        } else if (Build.VERSION.SDK_INT < 26) {
            granted = true;
        } else {
            NotificationManager systemService = context.getSystemService(NotificationManager.class);
            if (systemService != null) {
                NotificationChannel channel = AndroidHelper.getProgrammeChannel(systemService);
                if (channel != null && channel.getImportance() == 0) {
                    channelBlocked = true;
                }
            }
            granted = !channelBlocked;
        }
        return granted;
    }

    public static ArrayList loadReminders(Context context) {
        // The preference key becomes the entry's key, and the JSON body supplies the other fields,
        // with start and stop read as longs.
        Map<String, ?> all = context.getSharedPreferences("m3u_reminders", 0).getAll();
        all.getClass();
        ArrayList result = new ArrayList();
        for (Map.Entry entry : all.entrySet()) {
            String key = (String) entry.getKey();
            Object value = entry.getValue();
            Object result1;
            try {
                value.getClass();
                String str = (String) value;
                JSONObject json = new JSONObject(str);
                key.getClass();
                String token = json.getString("token");
                token.getClass();
                String source = json.getString("source");
                source.getClass();
                String channel = json.getString("channel");
                channel.getClass();
                String name = json.getString("name");
                name.getClass();
                String programme = json.getString("programme");
                programme.getClass();
                ProgrammeEntry programmeEntry = new ProgrammeEntry(key, token, source, channel, name, programme, json
                        .getLong("start"), json.getLong("stop"));
                result1 = programmeEntry;
            } catch (Throwable th) {
                Failure failure = new Failure(th);
                result1 = failure;
            }
            if (result1 instanceof Failure) {
                result1 = null;
            }
            ProgrammeEntry entry1 = (ProgrammeEntry) result1;
            if (entry1 != null) {
                result.add(entry1);
            }
        }
        return result;
    }

    public static void onReminderIntent(Context context, Intent intent) {
        Object entry;
        long now = System.currentTimeMillis();
        // After a reboot AlarmManager holds no alarms, so each stored reminder that has not ended
        // is scheduled again and each ended one is deleted; a scheduling failure skips that entry
        // only.
        if (Intrinsics.areEqual(intent.getAction(), "android.intent.action.BOOT_COMPLETED")) {
            ArrayList list = loadReminders(context);
            int i = 0;
            int size = list.size();
            while (i < size) {
                Object object = list.get(i);
                i++;
                ProgrammeEntry entry2 = (ProgrammeEntry) object;
                if (entry2.stop <= now) {
                    cancelReminder(context, entry2);
                } else {
                    try {
                        scheduleAlarm(context, entry2);
                    } catch (Throwable exception) {
                    }
                }
            }
            return;
        }
        // Other actions are ignored, as are alarm intents with no token or with a token that
        // matches no stored reminder.
        if (!Intrinsics.areEqual(intent.getAction(), "dev.belsara.app.M3U_REMINDER")) {
            return;
        }
        String stringExtra = intent.getStringExtra("m3u_reminder_token");
        if (stringExtra == null) {
            return;
        }
        Iterator iterator = loadReminders(context).iterator();
        while (true) {
            if (iterator.hasNext()) {
                entry = iterator.next();
                if (((ProgrammeEntry) entry).token.equals(stringExtra)) {
                    break;
                }
            } else {
                entry = null;
                break;
            }
        }
        ProgrammeEntry entry3 = (ProgrammeEntry) entry;
        if (entry3 == null) {
            return;
        }
        // An alarm that arrives after the programme ended only deletes the reminder and shows
        // nothing.
        if (now >= entry3.stop) {
            cancelReminder(context, entry3);
            return;
        }
        // On API 33 and later the runtime notification permission is checked first; if posting is
        // not possible the method returns and leaves the stored reminder as it is.
        if (Build.VERSION.SDK_INT >= 33 && CoroutineUtil.checkSelfPermission(context, "android.permission.POST_NOTIFICATIONS") != 0 || !canPostNotifications(context)) {
            return;
        }
        NotificationManager systemService = context.getSystemService(NotificationManager.class);
        if (systemService == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 26) {
            // From API 26 a notification needs its channel to exist, so the channel is created
            // before posting; importance 3 is IMPORTANCE_DEFAULT.
            systemService.createNotificationChannel(new NotificationChannel("m3u_programmes", "直播节目提醒", 3));
        }
        // The tap intent carries the token both in a per-token data URI, which keeps the
        // PendingIntents of different reminders apart, and as an extra.
        Intent openIntent = new Intent(context, MainActivity.class)
                .setAction("dev.belsara.app.OPEN_M3U_REMINDER")
                .setData(Uri.parse("belsara://m3u-reminder/".concat(stringExtra)))
                .putExtra("m3u_reminder_token", stringExtra)
                .addFlags(0x24000000);
        PendingIntent activity = PendingIntent.getActivity(context, 0, openIntent, 0x0C000000);
        // Before start the text says the programme is about to begin, otherwise that it is on air;
        // an alarm set five minutes early normally gets the first text.
        String stringExtra2 = entry3.name.concat(now < entry3.start ? " · 即将开播" : " · 正在播出");
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "m3u_programmes");
        builder.setSmallIcon(android.R.drawable.ic_dialog_info);
        builder.setContentTitle(entry3.programme);
        builder.setContentText(stringExtra2);
        builder.setContentIntent(activity);
        builder.setAutoCancel(true);
        // The notification removes itself when the programme ends; a stop time 30 minutes away
        // gives a timeout of 1,800,000 ms.
        builder.setTimeoutAfter(entry3.stop - now);
        Notification builtNotification = builder.build();
        builtNotification.getClass();
        try {
            // The token tag with id 1 is the pair that cancelReminder uses to remove this
            // notification; a failure to post is ignored.
            systemService.notify(stringExtra, 1, builtNotification);
        } catch (Throwable exception2) {
        }
    }

    /**
     * Removes the alarm, any shown notification and the stored entry, then bumps reminderVersion;
     * it also works for a reminder whose alarm was never set.
     */
    public static void cancelReminder(Context context, ProgrammeEntry reminder) {
        PendingIntent intent;
        // FLAG_NO_CREATE only looks up an existing PendingIntent, so null means no alarm is
        // registered for this token and there is nothing to cancel.
        intent = createReminderIntent(context, reminder, 0x20000000);
        if (intent != null) {
            AlarmManager manager = (AlarmManager) context.getSystemService(AlarmManager.class);
            if (manager != null) {
                manager.cancel(intent);
            }
            intent.cancel();
        }
        NotificationManager systemService = context.getSystemService(NotificationManager.class);
        if (systemService != null) {
            systemService.cancel(reminder.token, 1);
        }
        SharedPreferences.Editor editor = context.getSharedPreferences("m3u_reminders", 0).edit();
        editor.remove(reminder.key).apply();
        // Increments the counter by reading it and writing the value plus one, after every
        // removal.
        reminderVersion.updateState(null, ((Number) reminderVersion.getValue()).longValue() + 1L);
    }

    public static void scheduleAlarm(Context context, ProgrammeEntry entry) {
        AlarmManager manager = context.getSystemService(AlarmManager.class);
        if (manager == null) {
            Logger2.invalidArgument("Required value was null.");
            return;
        }
        AlarmManager manager1 = manager;
        // FLAG_UPDATE_CURRENT reuses the PendingIntent for this token and replaces its extras if
        // it already exists.
        PendingIntent reminderIntent = createReminderIntent(context, entry, 0x8000000);
        if (reminderIntent == null) {
            Logger2.invalidArgument("Required value was null.");
            return;
        }
        long now = System.currentTimeMillis();
        // Fires five minutes, 300000 ms, before start, or at once when that moment has passed: a
        // 20:00 start gives 19:55, and a call made at 19:58 fires at 19:58.
        long alarmTime = Math.max(now, entry.start - 300000L);
        // Type 0 is RTC_WAKEUP, a wall-clock time that wakes the device; setAndAllowWhileIdle is
        // inexact, so delivery may come later.
        manager1.setAndAllowWhileIdle(0, alarmTime, reminderIntent);
    }

    /**
     * Switches the reminder for one programme on one channel and returns the message to show.
     * After the check for a data restore in progress, an existing reservation is cancelled.
     * Otherwise the start time, the notification setting and the limit of 50 active reminders are
     * checked in that order, and then the entry is saved and its alarm set.
     */
    public static String reserveReminder(Context context, M3uChannelRef channelRef, Episode episode) {
        String token;
        channelRef.getClass();
        episode.getClass();
        try {
            if (BackupRestoreManager.busy) {
                return "正在恢复数据，请稍后再试";
            }
            String identity = channelRef.buildKey();
            long start = episode.start;
            // The same channel key and start time always give the same key, so reserving the same
            // programme again finds the first entry and cancels it.
            String reminderKey = CoroutineUtil.digest(new StringBuilder(identity).append(":").append(start).toString());
            ArrayList existingList = loadReminders(context);
            ProgrammeEntry existing = null;
            Iterator iterator = existingList.iterator();
            while (true) {
                if (iterator.hasNext()) {
                    Object object = iterator.next();
                    if (((ProgrammeEntry) object).key.equals(reminderKey)) {
                        existing = (ProgrammeEntry) object;
                        break;
                    }
                } else {
                    break;
                }
            }
            if (existing != null) {
                cancelReminder(context, existing);
                return "已取消节目提醒";
            }
            long now = System.currentTimeMillis();
            if (episode.start <= now) {
                return "这档节目已经开始";
            }
            if (!canPostNotifications(context)) {
                return "请在系统设置中开启 BelsaRa 节目提醒通知";
            }
            // Reminders that have ended are removed before counting, so they do not take up places
            // under the limit.
            ArrayList expired = new ArrayList();
            Iterator expiredIt = existingList.iterator();
            while (expiredIt.hasNext()) {
                Object pe = expiredIt.next();
                if (((ProgrammeEntry) pe).stop <= now) {
                    expired.add(pe);
                }
            }
            Iterator it2 = expired.iterator();
            while (it2.hasNext()) {
                cancelReminder(context, (ProgrammeEntry) it2.next());
            }
            // Counts the entries of the list loaded earlier that end after now, which leaves out
            // exactly the ones just removed.
            int activeCount = 0;
            boolean hasUpcoming = !existingList.isEmpty();
            if (hasUpcoming) {
                int startIndex = 0;
                int endIndex = existingList.size();
                while (startIndex < endIndex) {
                    Object object = existingList.get(startIndex);
                    startIndex++;
                    if (((ProgrammeEntry) object).stop > now) {
                        activeCount++;
                        if (activeCount < 0) {
                            CollectionUtils.throwIndexOverflow();
                            throw null;
                        }
                    }
                }
            }
            if (activeCount >= 50) {
                return "最多可同时预约 50 档节目";
            }
            String source = channelRef.source.id;
            // Each reservation gets a new random token, so a programme reserved again after
            // cancelling gets a new alarm and notification identity.
            token = UUID.randomUUID().toString();
            String channelIdentity = channelRef.identity;
            // The channel name is passed through StringUtils2.truncate with a limit of 128 before
            // it is stored.
            String channelName = StringUtils2.truncate(channelRef.channel.name, 128);
            ProgrammeEntry entry = new ProgrammeEntry(reminderKey, token, source, channelIdentity, channelName, episode.title,
                    episode.start, episode.stop);
            SharedPreferences.Editor editor = context.getSharedPreferences("m3u_reminders", 0).edit();
            JSONObject json = new JSONObject()
                    .put("token", token)
                    .put("source", source)
                    .put("channel", channelIdentity)
                    .put("name", channelName)
                    .put("programme", entry.programme)
                    .put("start", entry.start)
                    .put("stop", entry.stop);
            String jsonStr = json.toString();
            jsonStr.getClass();
            editor = editor.putString(reminderKey, jsonStr);
            // commit writes synchronously and reports failure, so the alarm is set only after the
            // entry is stored.
            if (!editor.commit()) {
                return "节目提醒保存失败";
            }
            Object boxed;
            try {
                scheduleAlarm(context, entry);
                boxed = Unit.INSTANCE;
            } catch (Throwable scheduling) {
                boxed = new Failure(scheduling);
            }
            // If scheduling throws, cancelReminder deletes the entry just saved, so no reminder
            // stays stored without an alarm.
            if (boxed instanceof Failure) {
                cancelReminder(context, entry);
                return "系统未能设置节目提醒";
            }
            reminderVersion.updateState(null, ((Number) reminderVersion.getValue()).longValue() + 1L);
            return "已预约，提醒时间受系统调度影响";
        } catch (Throwable fault) {
            // Any Throwable, checked or not, leaves the method unchanged.
            throw rethrow(fault);
        }
    }

    /**
     * Never returns normally; the RuntimeException return type only lets callers write throw
     * rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
