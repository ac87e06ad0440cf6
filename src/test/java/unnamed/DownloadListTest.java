package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import dev.belsara.app.DownloadService;
import dev.belsara.app.MainActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The downloads list of the "我的" tab: a task's menu pauses, resumes and deletes it through DownloadService. */
@RunWith(RobolectricTestRunner.class)
public class DownloadListTest {
    private final MockWebServer server = new MockWebServer();
    private static final byte[] VIDEO = new byte[50_000];

    @Before
    public void start() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().startsWith("/api.php")) {
                    return new MockResponse().setHeader("Content-Type", "application/json").setBody("{\"list\":[{\"vod_id\":42,"
                            + "\"vod_name\":\"Film\",\"vod_play_from\":\"line1\",\"vod_play_url\":\"EP1$" + server.url("/movie.mp4") + "\"}]}");
                }
                if (request.getPath().equals("/movie.mp4")) {
                    return new MockResponse().setHeader("Content-Type", "video/mp4").setBody(new Buffer().write(VIDEO));
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    @Test
    public void taskMenuPausesResumesAndDeletes() throws Exception {
        // The home feed's TMDB address points at this machine, where nothing answers.
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0).edit().putString("tmdb_url", "http://localhost:9/").commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        File vod = new File(activity.getFilesDir(), "vod/sources.json");
        vod.getParentFile().mkdirs();
        Files.write(vod.toPath(), new JSONArray().put(new JSONObject().put("id", "v1").put("title", "Local")
                .put("url", server.url("/api.php").toString()).put("categories", new JSONArray())).toString().getBytes(StandardCharsets.UTF_8));
        String payload = new JSONObject().put("kind", "vod").put("source", "v1").put("group", "line1").put("episode", "EP1")
                .put("item", new JSONObject().put("id", "42").put("title", "Film")).toString();
        DownloadHelper.downloadManager = null;
        DownloadRepository downloads = DownloadHelper.instance.getManager(activity);
        downloads.enqueue(new ArrayList<>(Collections.singletonList(new TaskRequest("vod:v1:42:line1:EP1", "Film", "EP1", "", payload))));
        String id = ((DownloadRequest) downloads.sortedItems().get(0)).id;

        activity.getSharedPreferences("ui_state", 0).edit().putInt("library_tab", 2).commit();
        activity.showBookmarks();
        idle();
        DownloadListView list = find(activity.getWindow().getDecorView(), LibraryPanel.class).tabPrefs;
        assertTrue(list.summaryView.getText().toString().contains("1 集下载中"));

        pick(activity, list, id, "暂停下载");
        await(() -> "paused".equals(downloads.get(id).status));

        pick(activity, list, id, "继续下载");
        await(() -> "complete".equals(downloads.get(id).status));
        File files = downloads.fileFor(id);
        assertEquals(VIDEO.length, new File(files, "video.bin").length());

        // Delete asks first; the task and its files go.
        list.showItemActions(downloads.get(id));
        choose("删除下载");
        choose("删除任务和本地文件");
        runService(activity);
        await(() -> downloads.get(id) == null);
        assertFalse(files.exists());
        list.refresh();
        assertTrue(list.summaryView.getText().toString().startsWith("共 0 集"));
    }

    /** Opens the task's menu as a tap on its row does, picks label and runs the command that it sends. */
    private static void pick(MainActivity activity, DownloadListView list, String id, String label) throws Exception {
        list.showItemActions(DownloadHelper.instance.getManager(activity).get(id));
        choose(label);
        runService(activity);
    }

    private static void runService(MainActivity activity) {
        // The last command sent (the main screen also sends a "kick" when it starts).
        Intent intent = null;
        for (Intent next; (next = shadowOf(activity).getNextStartedService()) != null; ) intent = next;
        assertEquals(DownloadService.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1);
        idle();
    }

    private static void choose(String label) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View row = text(dialog.getWindow().getDecorView(), label);
        assertTrue("no option " + label, row != null);
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
        idle();
    }

    private static View text(View view, String label) {
        if (view instanceof TextView && label.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = text(((ViewGroup) view).getChildAt(i), label);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
