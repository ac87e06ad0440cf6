/*
 * Gates the app on a fixed release limit and guards that limit against clock tampering. checkClock
 * compares the wall clock, and an estimate built from elapsed realtime since a saved base, with
 * the limit. It also flags a wall clock that is too early or that has run backwards. State is held
 * in static fields, filled from a no-backup file on the first call in a process and written back
 * every 30 s or less often on a single-thread executor. enforceRelease turns the result into
 * navigation: the activity continues, is sent to the release notice, or closes its task.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.AtomicFile;

import dev.belsara.app.ReleaseNoticeActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ReleaseClock {
    public static final ReleaseClock INSTANCE = new ReleaseClock();
    public static final LongMatcher RELEASE_DATE;
    public static final ExecutorService IO_EXECUTOR;
    public static long savedBase;
    public static long savedElapsed;
    public static long lastKnownTime;
    public static long lastWriteElapsed;
    public static boolean clockChecked;

    static {
        LongMatcher longMatcher = new LongMatcher();
        // Limit compared against both the wall clock and the monotonic estimate in checkClock.
        longMatcher.expectedValue = 1802966400000L;
        RELEASE_DATE = longMatcher;
        // A single thread means the clock-file writes run one at a time, in the order they were
        // queued.
        IO_EXECUTOR = Executors.newSingleThreadExecutor();
    }

    public final boolean isValid(Context context) {
        // getClass makes a null context fail at once with a NullPointerException.
        context.getClass();
        return checkClock(context) == TokenValidity.VALID;
    }

    /**
     * Returns true only when the activity may carry on. A finishing or destroyed activity gets
     * false. The notice activity itself is exempt, which avoids redirecting it to itself.
     */
    public final boolean enforceRelease(Activity activity) {
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            if (!(activity instanceof ReleaseNoticeActivity)) {
                int ordinal = checkClock(activity).ordinal();
                // Ordinal 0 lets the activity continue. Ordinal 1 replaces it with the notice
                // screen. Ordinal 2 closes the whole task. Any other ordinal throws.
                if (ordinal != 0) {
                    if (ordinal == 1) {
                        activity.startActivity(new Intent(activity, ReleaseNoticeActivity.class).addFlags(268468224));
                        activity.finish();
                        return false;
                    } else if (ordinal != 2) {
                        throw new kotlin.NoWhenBranchMatchedException();
                    } else {
                        activity.finishAffinity();
                        activity.finishAndRemoveTask();
                        return false;
                    }
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Synchronized, because every call reads and updates the shared static clock fields.
     */
    public final synchronized TokenValidity checkClock(Context context) {
        context.getClass();
        File file = new File(context.getNoBackupFilesDir(), "release-clock");
        long elapsedRealtime = SystemClock.elapsedRealtime();
        // The file is read only once per process. Later calls work from the static fields alone.
        if (!clockChecked) {
            // Saved state: last known time, base time, elapsed realtime at base, boot count
            Object result;
            // Any failure, such as a missing file or a part that is not a number, becomes a
            // Failure, so the saved list is treated as absent.
            try {
                FileInputStream openRead = new AtomicFile(file).openRead();
                openRead.getClass();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(openRead, kotlin.text.Charsets.UTF_8), 8192);
                String text;
                try {
                    text = AppUtils.readFully(bufferedReader);
                } catch (Throwable th) {
                    AppUtils.closeFinally(bufferedReader, th);
                    throw th;
                }
                bufferedReader.close();
                Iterable parts = StringUtils2.split(StringUtils2.trim(text).toString(), new String[]{","});
                ArrayList values = new ArrayList(CollectionUtils2.sizeOrDefault(parts, 10));
                for (String part : (Iterable<String>) parts) {
                    values.add(Long.valueOf(Long.parseLong(part)));
                }
                result = values;
            } catch (Throwable th) {
                result = new Failure(th);
            }
            List list = (List) (result instanceof Failure ? null : result);
            Long first;
            long savedTime;
            // The last known time needs only the first value. With no usable file it starts at 0.
            if (list != null && (first = (Long) kotlin.collections.CollectionsKt.getOrNull(list, 0)) != null) {
                savedTime = first.longValue();
            } else {
                savedTime = 0;
            }
            lastKnownTime = savedTime;
            int bootCount = Settings.Global.getInt(context.getContentResolver(), "boot_count", -1);
            // elapsedRealtime restarts from zero after a reboot. So base and elapsed are restored
            // only when the file has all four values and its boot count matches the current one. A
            // boot count of -1, meaning unreadable, never matches.
            if (bootCount >= 0 && list != null && list.size() == 4 && ((Number) list.get(3)).longValue() == ((long) bootCount)) {
                savedBase = ((Number) list.get(1)).longValue();
                savedElapsed = ((Number) list.get(2)).longValue();
            }
            clockChecked = true;
        }
        long currentTimeMillis = System.currentTimeMillis();
        LongMatcher longMatcher = RELEASE_DATE;
        long knownTime = lastKnownTime;
        long base = savedBase;
        long baseElapsed = savedElapsed;
        long monotonicTime = 0;
        // Monotonic estimate example: base 1,000,000 saved at elapsed 5,000, read at elapsed
        // 65,000, gives 1,060,000. Skipped when no base is saved or elapsed has gone below the
        // saved value.
        if (base > 0 && elapsedRealtime >= baseElapsed) {
            monotonicTime = (elapsedRealtime - baseElapsed) + base;
        }
        TokenValidity validity;
        // Using the larger of the two times means winding the wall clock back does not hide expiry
        // while a same-boot base exists.
        if (Math.max(currentTimeMillis, monotonicTime) >= longMatcher.expectedValue) {
            validity = TokenValidity.EXPIRED;
        } else if (currentTimeMillis < 1795190400000L || currentTimeMillis < Math.max(knownTime, monotonicTime) - 300000L) {
            validity = TokenValidity.CLOCK_ERROR;
        } else {
            validity = TokenValidity.VALID;
        }
        // Only a valid check moves the saved time forward, and Math.max keeps it from ever going
        // back.
        if (validity == TokenValidity.VALID) {
            long currentBase = savedBase;
            long estimated = currentBase > 0 && elapsedRealtime >= savedElapsed ? (elapsedRealtime - savedElapsed) + currentBase : currentTimeMillis;
            long latest = Math.max(lastKnownTime, Math.max(currentTimeMillis, estimated));
            savedBase = latest;
            lastKnownTime = latest;
            savedElapsed = elapsedRealtime;
            // Throttles file writes to one per 30,000 ms of elapsed time. The first valid check in
            // a process always writes.
            if (lastWriteElapsed == 0 || elapsedRealtime - lastWriteElapsed >= 30000L) {
                lastWriteElapsed = elapsedRealtime;
                // The boot count is read again so that the record lets the next process tell
                // whether a reboot happened.
                int currentBootCount = Settings.Global.getInt(context.getContentResolver(), "boot_count", -1);
                StringBuilder record = new StringBuilder();
                record.append(lastKnownTime);
                record.append(',');
                record.append(savedBase);
                record.append(',');
                record.append(savedElapsed);
                record.append(',');
                record.append(currentBootCount);
                IO_EXECUTOR.execute(new BackgroundTask(file, record.toString(), (byte) 5));
            }
        }
        return validity;
    }
}
