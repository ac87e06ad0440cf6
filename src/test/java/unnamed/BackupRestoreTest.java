/*
 * Drives backup and restore through the main screen, the BackupRestoreManager statics and
 * BackupFormat. The round-trip test writes settings, a cinema preference, a VOD sources file and
 * favourites, exports them through the settings sheet and a simulated document picker, wipes most
 * of them, then merge-restores the document and checks every value. Other tests show a wrong
 * version refused before anything is written, a pending journal undone by initialize, and
 * validatePreferences refusing values outside its accepted set. Helpers poll the main looper with
 * a timeout, since export and restore report back through the busy flag and dialogs.
 */
package unnamed;

import org.robolectric.RuntimeEnvironment;
import org.junit.Before;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import dev.belsara.app.MainActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Backing up settings and sources to a document and merging them back, as settings does it. */
@RunWith(RobolectricTestRunner.class)
public class BackupRestoreTest {
    /**
     * Runs before each test, so any main screen built in it reads this TMDB address.
     */
    @Before
    public void keepHomeFeedOnThisMachine() {
        // The home feed's TMDB address points at this machine, where nothing answers.
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0).edit().putString("tmdb_url", "http://localhost:9/").commit();
        // As in a new process: the screens of earlier tests, never destroyed, are not this app's to recreate.
        BackupRestoreManager.instances.clear();
    }

    /**
     * A one-entry VOD source array, used both as the file exported and as the saved original in
     * the rollback test.
     */
    private static final String VOD = "[{\"id\":\"v1\",\"title\":\"Local VOD\",\"url\":\"http://localhost/api.php\",\"categories\":[]}]";

    @Test
    public void backupAndMergeRestoreRoundTrip() throws Exception {
        // setup() runs create, start and resume, so the coordinator and settings panel exist
        // before the first click.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        SharedPreferences settings = activity.getSharedPreferences("settings", 0);
        // Values checked again after the restore: 85, 1.5, dark and 4 must come back exactly,
        // while danmaku_enabled is later set to a different local value.
        settings.edit().putBoolean("danmaku_enabled", true).putInt("skip_seconds", 85)
                .putFloat("playback_speed", 1.5f).putString("appearance", "dark").commit();
        activity.getSharedPreferences("cinema", 0).edit().putInt("wall_columns", 4).commit();
        File vod = new File(activity.getFilesDir(), "vod/sources.json");
        vod.getParentFile().mkdirs();
        Files.write(vod.toPath(), VOD.getBytes(StandardCharsets.UTF_8));
        // One favourite stays; another is added and removed again, and leaves nothing behind.
        activity.toggleFavorite(new MediaEntry("550:movie", "movie", "搏击俱乐部", "", "", "", "8.4", "TMDB", false, 262144), "__tmdb");
        MediaEntry dropped = new MediaEntry("807:movie", "movie", "七宗罪", "", "", "", "8.3", "TMDB", false, 262144);
        activity.toggleFavorite(dropped, "__tmdb");
        activity.toggleFavorite(dropped, "__tmdb");
        SharedPreferences favorites = activity.getSharedPreferences("favorites", 0);
        assertEquals(2, favorites.getAll().size());

        // Export: settings, "备份与恢复", "导出备份", standard scope, then the created document comes back.
        File document = new File(activity.getCacheDir(), "BelsaRa-backup.json");
        // Choosing the export row and then the scope row launches a document picker for a result,
        // which answerPicker answers with the cache-dir file.
        settingsChoice(activity, "导出备份");
        choose("标准备份");
        answerPicker(activity, Uri.fromFile(document));
        // Both conditions are needed: a non-zero length shows bytes arrived, and busy falling to
        // false shows the manager finished before the file is parsed.
        await(() -> document.length() > 0 && !BackupRestoreManager.busy);
        assertNull(findText(ShadowDialog.getLatestDialog(), "备份操作未完成"));
        JSONObject backup = new JSONObject(new String(Files.readAllBytes(document.toPath()), StandardCharsets.UTF_8));
        // Preferences are nested by preference file name, then by key.
        assertEquals("belsara-ordinary", backup.getString("format"));
        assertEquals(85, backup.getJSONObject("preferences").getJSONObject("settings").getInt("skip_seconds"));
        assertEquals(1, backup.getJSONObject("preferences").getJSONObject("favorites").length());

        // Lose most of it; keep one setting with another value, which the merge must keep.
        settings.edit().clear().putBoolean("danmaku_enabled", false).commit();
        activity.getSharedPreferences("cinema", 0).edit().clear().commit();
        favorites.edit().clear().commit();
        // vod/sources.json can now come back only from the backup.
        assertTrue(vod.delete());

        // Restore: "恢复备份", pick the document, confirm "合并恢复".
        settingsChoice(activity, "恢复备份");
        // The same document is handed to the restore picker; the merge choice appears in a dialog
        // only after the file is read.
        answerPicker(activity, Uri.fromFile(document));
        // Polling returns the TextView itself, so it can be clicked once found.
        TextView merge = awaitValue(() -> findText(ShadowDialog.getLatestDialog(), "合并恢复"));
        merge.performClick();
        // The screen reopens on settings and reports the outcome.
        awaitValue(() -> BackupRestoreManager.busy ? null : findText(ShadowDialog.getLatestDialog(), "恢复完成") != null
                ? Boolean.TRUE : findText(ShadowDialog.getLatestDialog(), "恢复失败"));
        // The assertion message is the last dialog's full text, so a failed restore shows its
        // reason in the test output.
        assertNull(dump(ShadowDialog.getLatestDialog().getWindow().getDecorView()), findText(ShadowDialog.getLatestDialog(), "恢复失败"));
        assertNotNull(findText(ShadowDialog.getLatestDialog(), "备份已恢复"));

        // Merge kept the local false over the backup's true, while keys missing locally were
        // filled from the backup.
        assertFalse(settings.getBoolean("danmaku_enabled", true));
        assertEquals(85, settings.getInt("skip_seconds", 0));
        assertEquals(1.5f, settings.getFloat("playback_speed", 0f), 0f);
        assertEquals("dark", settings.getString("appearance", null));
        assertEquals(4, activity.getSharedPreferences("cinema", 0).getInt("wall_columns", 0));
        // The kept favourite comes back as the first entry the screen loads.
        assertEquals("搏击俱乐部", activity.loadModules().get(0).entry.title);
        assertEquals("Local VOD", new JSONArray(new String(Files.readAllBytes(vod.toPath()), StandardCharsets.UTF_8))
                .getJSONObject(0).getString("title"));
    }

    /**
     * A document with the expected format but version "1" must bring up the refusal message and
     * leave settings without skip_seconds, showing nothing was written.
     */
    @Test
    public void anUnsupportedBackupIsRefusedWithAMessage() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        File document = new File(activity.getCacheDir(), "old.json");
        JSONObject backup = new JSONObject().put("format", "belsara-ordinary").put("version", "1");
        // Every listed category is present as an empty array, leaving the version as the field
        // under test.
        for (String category : BackupFormat.backupCategories) backup.put(category, new JSONArray());
        backup.put("preferences", new JSONObject().put("settings", new JSONObject().put("skip_seconds", 85)));
        Files.write(document.toPath(), backup.toString().getBytes(StandardCharsets.UTF_8));

        // Calls the coordinator directly, with no settings sheet or picker involved.
        activity.coordinator.restoreFrom(Uri.fromFile(document));
        assertNotNull(awaitValue(() -> findText(ShadowDialog.getLatestDialog(), "不支持的备份格式或版本")));
        assertFalse(activity.getSharedPreferences("settings", 0).contains("skip_seconds"));
    }

    /**
     * Lays out an interrupted restore on disk, then checks that initialize undoes it from the
     * journal: a replaced file gets its saved original back, an added file is deleted, and only
     * the preference keys listed as added are removed.
     */
    @Test
    public void aRestoreCutShortIsRolledBackAtTheNextStart() throws Exception {
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        File files = app.getFilesDir();
        // Mid-restore: vod/sources.json was replaced (its original saved as 0.original), m3u/sources.json
        // was added, and skip_seconds was added to settings, where danmaku_enabled was already set.
        File journal = new File(files, "backup-restore-journal");
        journal.mkdirs();
        Files.write(new File(journal, "0.original").toPath(), VOD.getBytes(StandardCharsets.UTF_8));
        write(new File(files, "vod/sources.json"), "[]");
        write(new File(files, "m3u/sources.json"), "[]");
        app.getSharedPreferences("settings", 0).edit().putBoolean("danmaku_enabled", true).putInt("skip_seconds", 85).commit();
        // Each file entry records whether the file existed before the restore; per preference
        // file, the listed keys are the ones the restore added. The first entry, vod/sources.json,
        // pairs with 0.original.
        write(new File(journal, "pending.json"), new JSONObject()
                .put("files", new JSONArray().put(new JSONObject().put("path", "vod/sources.json").put("existed", true))
                        .put(new JSONObject().put("path", "m3u/sources.json").put("existed", false)))
                .put("preferences", new JSONObject().put("settings", new JSONArray().put("skip_seconds"))).toString());

        BackupRestoreManager.initialize(app);

        // existed=true: the contents come back from 0.original.
        assertEquals(VOD, new String(Files.readAllBytes(new File(files, "vod/sources.json").toPath()), StandardCharsets.UTF_8));
        // existed=false: the file the restore created is deleted.
        assertFalse(new File(files, "m3u/sources.json").exists());
        // Only the listed key is removed; danmaku_enabled, set before the restore, stays true.
        assertFalse(app.getSharedPreferences("settings", 0).contains("skip_seconds"));
        assertTrue(app.getSharedPreferences("settings", 0).getBoolean("danmaku_enabled", false));
        // The journal directory is gone and the restoring flag is false once the rollback ends.
        assertFalse(journal.exists());
        assertFalse(BackupRestoreManager.restoring);
    }

    /**
     * Parent directories are made first, since vod/ and m3u/ may not yet exist under the files
     * dir.
     */
    private static void write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * validatePreferences throws IllegalArgumentException for any key or value outside what it
     * accepts.
     */
    @Test
    public void preferenceRules() throws Exception {
        // Accepted: the listed values of each setting.
        BackupFormat.validatePreferences(new JSONObject().put("settings", new JSONObject()
                .put("playback_speed", 1.25).put("danmaku_alpha", 0.39).put("seek_forward_seconds", 30)
                .put("source_home:a", new JSONArray().put("x"))).put("cinema", new JSONObject().put("wall_columns", 5)));
        // Each row is preference file, key, raw JSON value: a speed and a seek step not in the
        // accepted set, a wrong type, an unknown string value, 6 columns where 5 passes, an
        // unknown key in a known file, and an unknown file.
        String[][] refused = {
                {"settings", "playback_speed", "1.1"},
                {"settings", "seek_forward_seconds", "20"},
                {"settings", "danmaku_enabled", "\"yes\""},
                {"settings", "launcher_icon", "\"sea\""},
                {"cinema", "wall_columns", "6"},
                {"cinema", "other", "4"},
                {"unknown", "x", "1"},
        };
        for (String[] rule : refused) {
            // Builds, for example, {"cinema":{"wall_columns":6}}; string values carry their own
            // quotes, so "\"yes\"" becomes a JSON string while 1.1 stays a number.
            JSONObject preferences = new JSONObject("{\"" + rule[0] + "\":{\"" + rule[1] + "\":" + rule[2] + "}}");
            try {
                BackupFormat.validatePreferences(preferences);
                // fail throws AssertionError, which the catch below does not take, so an accepted
                // value fails the test.
                fail("accepted " + preferences);
            } catch (IllegalArgumentException expected) {
            }
        }
    }

    /** Opens "备份与恢复" from the settings page and taps label in its sheet. */
    private static void settingsChoice(MainActivity activity, String label) throws InterruptedException {
        activity.showSettingsPanel();
        click(awaitValue(() -> activity.body.<View>findViewWithTag("备份与恢复")));
        choose(label);
    }

    /** Taps the row of the open sheet that starts with label. */
    private static void choose(String label) throws InterruptedException {
        click(awaitValue(() -> findText(ShadowDialog.getLatestDialog(), label)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The text found is often a child of the clickable row, so the click goes to the nearest
     * clickable ancestor.
     */
    private static void click(View view) {
        while (!view.isClickable()) view = (View) view.getParent();
        view.performClick();
    }

    /** Answers the document picker that the last launch opened with the given file. */
    private static void answerPicker(Activity activity, Uri uri) {
        ShadowActivity shadow = shadowOf(activity);
        // Takes the next started-for-result intent from the shadow's queue; null means the
        // preceding click opened no picker.
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertNotNull("no picker was opened", started);
        // The registry's request codes are LazyFactory 0's, from 65536 up.
        assertTrue("request code " + started.requestCode, started.requestCode >= 65536);
        // Delivers RESULT_OK with the file URI as the intent's data.
        shadow.receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(uri));
    }

    private static TextView findText(Dialog dialog, String text) {
        // A missing dialog or window yields null, so pollers keep waiting instead of failing.
        return dialog == null || dialog.getWindow() == null ? null : findText(dialog.getWindow().getDecorView(), text);
    }

    private static TextView findText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Concatenates each TextView's text plus "|" in tree order, for failure messages.
     */
    private static String dump(View view) {
        if (view instanceof TextView) return ((TextView) view).getText() + "|";
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(dump(((ViewGroup) view).getChildAt(i)));
        return out.toString();
    }

    /**
     * Maps false to null so awaitValue keeps polling until the condition holds.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        awaitValue(() -> condition.getAsBoolean() ? Boolean.TRUE : null);
    }

    /**
     * Polls for up to 15 seconds: each pass first runs pending main-looper work, then returns the
     * first non-null value, sleeping 20 ms between passes so background work can move on.
     */
    private static <T> T awaitValue(java.util.function.Supplier<T> condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = condition.get();
            if (value != null) return value;
            Thread.sleep(20);
        }
        // On timeout the error carries the last dialog's text, showing where the flow stopped.
        Dialog last = ShadowDialog.getLatestDialog();
        throw new AssertionError("timed out; last dialog: " + (last == null ? null : dump(last.getWindow().getDecorView())));
    }
}
