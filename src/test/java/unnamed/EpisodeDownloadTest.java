/*
 * These tests exercise episode downloading against a MockWebServer. The server plays a VOD API
 * listing one title with three episodes, a direct MP4 that supports resuming, HLS master and media
 * playlists, and several sources that must be refused. Some tests run the full app: openApp
 * imports the server, queue picks episodes in the title page's sheet, and await drives the main
 * looper and delivers started intents to a single DownloadService until a screen state appears.
 * Other tests call runDownload directly with a DownloadSession over a temporary folder. They check
 * the saved files, the chosen variant and the reason given when a source is refused. The server's
 * dispatcher records paths and Range headers for later assertions.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import dev.belsara.app.DownloadService;
import dev.belsara.app.MainActivity;
import dev.belsara.app.PlayerActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

/** Downloading an episode from its title page: the sheet queues it, DownloadService fetches it, the downloads list shows it. */
@RunWith(RobolectricTestRunner.class)
public class EpisodeDownloadTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private final MockWebServer server = new MockWebServer();
    /**
     * Every request path, recorded on the server's threads, so the list is synchronized.
     */
    private final List<String> paths = Collections.synchronizedList(new ArrayList<>());
    /**
     * The Range header of each ranged request, in the order received.
     */
    final List<String> ranges = Collections.synchronizedList(new ArrayList<>());
    /**
     * The validator that /movie.mp4 currently reports. A test can change it while the server's
     * threads read it, which is why the field is volatile.
     */
    private volatile String etag = "\"v1\"";
    volatile boolean slow;
    /**
     * The action of each intent that await passes to DownloadService, in order.
     */
    final List<String> serviceActions = new ArrayList<>();
    MainActivity activity;
    private ServiceController<DownloadService> service;
    /**
     * The direct video's content: 300000 bytes in the pattern produced by bytes.
     */
    static final byte[] VIDEO = bytes(300_000, (byte) 7);
    /**
     * The three HLS segments have different lengths, so a swapped or missing segment fails the
     * byte comparisons.
     */
    private static final byte[] SEG0 = bytes(1880, (byte) 0x47);
    private static final byte[] SEG1 = bytes(940, (byte) 0x47);
    private static final byte[] SEG2 = bytes(1504, (byte) 0x47);

    @Before
    public void start() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                paths.add(path);
                if (request.getHeader("Range") != null) ranges.add(request.getHeader("Range"));
                if (path.startsWith("/api.php")) {
                    // An "ac=list" query gets an empty list. Any other API call gets the title
                    // "Seven" with three episodes: a direct MP4, a 720p media playlist, and
                    // /gone.mp4, which answers 404.
                    String list = "ac=list".equals(request.getRequestUrl().query()) ? "" : "{\"vod_id\":\"7\",\"vod_name\":\"Seven\","
                            + "\"vod_play_from\":\"lineA\",\"vod_play_url\":\"第1集$" + url("/movie.mp4") + "#第2集$" + url("/lo/index.m3u8")
                            + "#第3集$" + url("/gone.mp4") + "\"}";
                    return new MockResponse().setBody("{\"code\":1,\"page\":1,\"pagecount\":1,\"class\":[{\"type_id\":1,\"type_name\":\"电影\"}],\"list\":[" + list + "]}");
                }
                switch (path) {
                    case "/movie.mp4": {
                        String range = request.getHeader("Range");
                        // A partial response is sent only when the If-Range header matches the
                        // current validator. Otherwise the whole file is sent again, which is how
                        // a changed resource is shown to a paused download.
                        if (range != null && etag.equals(request.getHeader("If-Range"))) {
                            // Takes the start offset from an open-ended range of the form
                            // "bytes=N-". For example, "bytes=100000-" gives from = 100000, and
                            // the reply sends bytes 100000 to 299999.
                            int from = Integer.parseInt(range.substring("bytes=".length(), range.length() - 1));
                            return new MockResponse().setResponseCode(206).setHeader("ETag", etag)
                                    .setHeader("Content-Range", "bytes " + from + "-" + (VIDEO.length - 1) + "/" + VIDEO.length)
                                    .setBody(new Buffer().write(VIDEO, from, VIDEO.length - from));
                        }
                        MockResponse whole = new MockResponse().setHeader("Content-Type", "video/mp4").setHeader("ETag", etag)
                                .setBody(new Buffer().write(VIDEO));
                        // The throttle sends 20000 bytes per 100 ms, which gives a pause in
                        // DownloadListTest time to act.
                        return slow ? whole.throttleBody(20_000, 100, java.util.concurrent.TimeUnit.MILLISECONDS) : whole;
                    }
                    case "/play": // no extension: the body shows that it is a playlist
                    case "/master.m3u8":
                        // The master playlist lists a 1080p variant under hi/ and a 720p variant
                        // under lo/. Only lo/ has segments on this server.
                        return playlist("#EXTM3U\n"
                                + "#EXT-X-STREAM-INF:BANDWIDTH=2000000,RESOLUTION=1920x1080\nhi/index.m3u8\n"
                                + "#EXT-X-STREAM-INF:BANDWIDTH=800000,RESOLUTION=1280x720\nlo/index.m3u8\n");
                    case "/lo/index.m3u8":
                        return playlist("#EXTM3U\n#EXT-X-TARGETDURATION:4\n#EXTINF:4.0,\nseg0.ts\n#EXTINF:4.0,\nseg1.ts\n#EXTINF:4.0,\nseg2.ts\n#EXT-X-ENDLIST\n");
                    case "/live.m3u8":
                        // This playlist has no end tag, so it stays open-ended, like a live
                        // stream.
                        return playlist("#EXTM3U\n#EXT-X-TARGETDURATION:4\n#EXTINF:4.0,\nlo/seg0.ts\n");
                    case "/page.mp4":
                        // The path ends in .mp4, but the body is an HTML page.
                        return new MockResponse().setHeader("Content-Type", "text/html").setBody("<html><body>login</body></html>");
                    case "/lo/seg0.ts":
                        return new MockResponse().setBody(new Buffer().write(SEG0));
                    case "/lo/seg1.ts":
                        return new MockResponse().setBody(new Buffer().write(SEG1));
                    case "/lo/seg2.ts":
                        return new MockResponse().setBody(new Buffer().write(SEG2));
                    default:
                        // Covers /gone.mp4, the hi/ variant, the .mpd address and the /tmdb/
                        // lookups.
                        return new MockResponse().setResponseCode(404);
                }
            }
        });
        server.start();
    }

    @After
    public void stop() throws Exception {
        // The service exists only if await delivered an intent to it during the test.
        if (service != null) service.destroy();
        server.shutdown();
    }

    @Test
    public void aDirectFileEpisodeDownloadsAndShowsAsFinished() throws Exception {
        openApp();
        queue("1");
        openDownloads();
        await(() -> find(root(), "第1集 · 已完成 · 可离线观看"));
        // The first intent that reached DownloadService came from queueing on the title page.
        assertEquals("the title page's button started DownloadService", "kick", serviceActions.get(0));
        assertArrayEquals(VIDEO, Files.readAllBytes(new File(onlyTaskFiles(), "video.bin").toPath()));
    }

    @Test
    public void anHlsEpisodeDownloadsEverySegment() throws Exception {
        openApp();
        queue("2");
        openDownloads();
        await(() -> find(root(), "第2集 · 已完成 · 可离线观看"));
        assertSavedPlaylist(onlyTaskFiles());
    }

    @Test
    public void theQualityPickedInTheSheetIsStoredAndQueued() throws Exception {
        openApp();
        View sheet = downloadSheet();
        click(find(sheet, "最高可用"));
        // The quality button opens a dialog. The probe waits until the dialog shows its title,
        // then picks the 720p option.
        click(find(await(() -> find(dialog(), "下载清晰度 · 按源提供的规格") == null ? null : dialog()), "优先 720p"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the button shows the choice", find(sheet, "优先 720p") != null);
        // The choice is stored as the maximum height under "download_max_height".
        assertEquals(720, activity.getSharedPreferences("settings", 0).getInt("download_max_height", 0));
        queue("1");
        DownloadRepository downloads = DownloadHelper.instance.getManager(activity);
        await(() -> downloads.sortedItems().isEmpty() ? null : downloads);
        // The queued task's request JSON carries the same height cap.
        assertEquals(720, new JSONObject(((DownloadRequest) downloads.sortedItems().get(0)).request).getInt("maxHeight"));
    }

    @Test
    public void aMissingFileShowsAsFailed() throws Exception {
        openApp();
        queue("3");
        openDownloads();
        await(() -> find(root(), "第3集 · 下载失败"));
    }

    @Test
    public void aPausedVideoIsNotResumedOnceTheFileChanged() throws Exception {
        // (DownloadListTest resumes an unchanged one from its row.) The part is kept and the download asks to start over.
        StreamSource source = new StreamSource("t", url("/movie.mp4"), "", Collections.emptyMap(), "", false, false, 0);
        File changed = tmp.newFolder("changed");
        // Simulates an earlier paused run: a third of the file is in video.part, and the metadata
        // records the old validator and the full length.
        Files.write(new File(changed, "video.part").toPath(), Arrays.copyOf(VIDEO, 100_000));
        Files.write(new File(changed, "video.json").toPath(), new JSONObject().put("validator", etag)
                .put("length", VIDEO.length).toString().getBytes(StandardCharsets.UTF_8));
        // The server now reports a different validator, so the If-Range check fails and the server
        // answers with the whole file again.
        etag = "\"v2\"";
        try {
            run(source, session(changed, 0, new long[3]));
            fail();
        } catch (IllegalStateException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("资源已变化"));
        }
        // The partial file is left untouched, and no finished file is created.
        assertEquals(100_000, new File(changed, "video.part").length());
        assertFalse(new File(changed, "video.bin").exists());
    }

    @Test
    public void hlsTakesTheVariantWithinTheHeightCapAndItsSegments() throws Exception {
        File dir = tmp.newFolder("hls");
        DownloadResult result = run(new StreamSource("t", url("/master.m3u8"), "", Collections.emptyMap(), "", false, false, 0),
                session(dir, 720, new long[3]));
        assertEquals("index.m3u8", result.location);
        assertEquals("720p", result.extra);
        // The size is the sum of the segment lengths: 1880 + 940 + 1504 = 4324 bytes.
        assertEquals(SEG0.length + SEG1.length + SEG2.length, result.size);
        assertFalse("the 1080p variant is never fetched", paths.stream().anyMatch(p -> p.startsWith("/hi/")));
        assertSavedPlaylist(dir);
    }

    @Test
    public void aPlaylistBehindAPlainAddressGoesOnAsHls() throws Exception {
        File dir = tmp.newFolder("sniffed");
        // The direct transfer finds a playlist instead of a video and hands it to the HLS path.
        DownloadResult capped = run(new StreamSource("t", url("/play"), "", Collections.emptyMap(), "", false, false, 0),
                session(dir, 720, new long[3]));
        assertEquals("index.m3u8", capped.location);
        assertFalse(new File(dir, "video.bin").exists());
        assertSavedPlaylist(dir);
    }

    @Test
    public void refusedSources() throws Exception {
        // Live streams, DASH, pages and open-ended playlists are refused with the reason.
        expectFailure(new StreamSource("t", url("/movie.mp4"), "", Collections.emptyMap(), "", true, false, 0), "直播");
        expectFailure(new StreamSource("t", url("/a.mpd?x=1"), "", Collections.emptyMap(), "", false, false, 0), "DASH");
        expectFailure(new StreamSource("t", url("/page.mp4"), "", Collections.emptyMap(), "", false, false, 0), "网页");
        expectFailure(new StreamSource("t", url("/live.m3u8"), "", Collections.emptyMap(), "", false, false, 0), "动态直播");
        assertFalse("nothing is fetched for live or DASH", paths.contains("/a.mpd?x=1"));
    }

    private void expectFailure(StreamSource source, String message) throws Exception {
        try {
            // Each refused source gets its own new folder, so leftovers from one attempt cannot
            // affect the next.
            run(source, session(tmp.newFolder(), 0, new long[3]));
            fail("no failure for " + source.url);
        } catch (IllegalStateException e) {
            assertTrue(e.getMessage(), e.getMessage().contains(message));
        }
    }

    /** Every file that the saved playlists name is on disk with the server's bytes. */
    private static void assertSavedPlaylist(File dir) throws Exception {
        List<byte[]> segments = new ArrayList<>();
        // The walk starts from the top playlist and collects the segment bytes in playlist order.
        collect(dir, new File(dir, "index.m3u8"), segments, 0);
        assertEquals(3, segments.size());
        assertArrayEquals(SEG0, segments.get(0));
        assertArrayEquals(SEG1, segments.get(1));
        assertArrayEquals(SEG2, segments.get(2));
    }

    private static void collect(File dir, File playlist, List<byte[]> segments, int depth) throws Exception {
        // A depth of three or more fails the walk, which bounds any cycle between saved playlists.
        assertTrue(playlist + " missing", playlist.isFile() && depth < 3);
        for (String line : Files.readAllLines(playlist.toPath())) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            assertFalse("saved playlist points at the server: " + line, line.contains("://"));
            // Entries are resolved against the download folder, not the folder of the playlist
            // that names them, so nested playlists must name files relative to that folder.
            File file = new File(dir, line);
            if (line.endsWith(".m3u8")) collect(dir, file, segments, depth + 1);
            else segments.add(Files.readAllBytes(file.toPath()));
        }
    }

    /** Starts the app over the server's VOD interface, added through the import panel as MainScreenTest adds it; notifications were allowed before. */
    void openApp() throws Exception {
        // Notifications are granted up front, so no permission request interrupts the flow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS");
        // Points the TMDB lookups at the mock server, where they fall to its 404 default.
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0).edit().putString("tmdb_url", url("/tmdb/")).commit();
        // One repository and one player handover a process, and each test is a new process: what an earlier test
        // handed the player in process (and never opened) is not this one's.
        DownloadHelper.downloadManager = null;
        PlayerActivity.launchQueue = null;
        PlayerActivity.launchSource = null;
        PlayerActivity.launchSession = null;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Imports the server's /api.php as a VOD interface named "Test VOD". The returned text
        // reports how many sources were added.
        String result = ImportPanelTestKt.importThroughPanel(activity, url("/api.php"), "VOD 接口", null, "Test VOD", "", false);
        assertTrue(result, result.startsWith("已导入 1 个内容源"));
    }

    /** The title page's "下载影片", then in the sheet "下载选集" only the episode shown as number, then "下载所选". */
    void queue(String number) {
        View sheet = downloadSheet();
        // Clearing the selection first leaves only the requested episode selected, which the "· 1"
        // count on the confirm button then checks.
        click(find(sheet, "清空选择"));
        click(await(() -> find(sheet, number)));
        click(find(sheet, "下载所选 · 1"));
    }

    /** The title page's "下载影片" sheet. */
    View downloadSheet() {
        tab("发现");
        // Opens the title "Seven" only when no detail page is showing yet, so repeated calls reuse
        // the page that is already open.
        if (first(root(), view -> view instanceof EpisodeDetailView) == null) click(await(() -> find(root(), "Seven")));
        View detail = await(() -> first(root(), view -> view instanceof EpisodeDetailView));
        click(await(() -> first(detail, view -> "下载影片".equals(String.valueOf(view.getContentDescription())))));
        // Returns the dialog's decor view once it shows "下载选集", so callers search the sheet
        // instead of the activity.
        return await(() -> find(dialog(), "下载选集") == null ? null : dialog());
    }

    /** 我的 → 下载. */
    void openDownloads() {
        tab("我的");
        // Waits for the library panel to appear after the tab switch, then taps its "下载" entry.
        click(await(() -> find(first(root(), view -> view instanceof LibraryPanel), "下载")));
    }

    void tab(String name) {
        click(find(first(root(), view -> view instanceof SegmentedControl), name));
        // Runs pending main-looper work, so the tab's content is built before the next search.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The files of the one download task. */
    File onlyTaskFiles() {
        DownloadRepository downloads = DownloadHelper.instance.getManager(activity);
        // Reads the first task in sorted order, so this is only meaningful while exactly one task
        // exists.
        return downloads.fileFor(((DownloadRequest) downloads.sortedItems().get(0)).id);
    }

    View root() {
        return activity.getWindow().getDecorView();
    }

    static View dialog() {
        // Reads the most recently shown dialog, or returns null when none has been shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? null : dialog.getWindow().getDecorView();
    }

    static void click(View view) {
        View target = view;
        while (target != null && !target.isClickable()) target = target.getParent() instanceof View ? (View) target.getParent() : null;
        assertTrue("nothing clickable holds " + view, target != null);
        target.performClick();
    }

    static TextView find(View root, String text) {
        return (TextView) first(root, view -> view instanceof TextView && ((TextView) view).getText().toString().equals(text));
    }

    static View first(View root, Predicate<View> test) {
        // Searches depth-first in pre-order: the root is tested before its children, and a null
        // root yields null.
        if (root == null || test.test(root)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = first(((ViewGroup) root).getChildAt(i), test);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Polls probe while the main looper runs as on a device; what the app sends to DownloadService runs in one
     * service, as the system runs it, until the service stops itself.
     */
    <T> T await(Supplier<T> probe) {
        // A fifteen-second real-time deadline. Each round advances the main looper by 100 ms of
        // simulated time, delivers any started services, checks the probe, then sleeps 20 ms so
        // the server's and downloader's threads can make progress.
        long end = System.currentTimeMillis() + 15_000;
        while (System.currentTimeMillis() < end) {
            // Time passes on the main looper too, as on a device: the downloads list refreshes each second.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
                assertEquals(DownloadService.class.getName(), intent.getComponent().getClassName());
                serviceActions.add(intent.getAction());
                // Once the service has stopped itself, it is destroyed and a new one is built for
                // the next intent, as the system would do.
                if (service != null && shadowOf(service.get()).isStoppedBySelf()) service.destroy();
                if (service == null || shadowOf(service.get()).isStoppedBySelf()) service = Robolectric.buildService(DownloadService.class, intent).create();
                // Uses the number of actions delivered so far as the start id, so each command
                // gets a distinct, increasing id.
                service.withIntent(intent).startCommand(0, serviceActions.size());
            }
            T found = probe.get();
            if (found != null) return found;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // On timeout, the error message includes the screen's and the dialog's view trees, so the
        // failure shows what was visible.
        throw new AssertionError("timed out; screen:\n" + dump(root(), "") + "dialog:\n" + dump(dialog(), ""));
    }

    private static String dump(View view, String indent) {
        if (view == null) return "";
        // Writes one line per view, indented by its depth, with the text of each TextView.
        StringBuilder text = new StringBuilder(indent + view.getClass().getSimpleName()
                + (view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "") + "\n");
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) text.append(dump(((ViewGroup) view).getChildAt(i), indent + " "));
        }
        return text.toString();
    }

    private String url(String path) {
        return server.url(path).toString();
    }

    private static DownloadSession session(File dir, int maxHeight, long[] last) {
        // The scratch folder is a sibling of the task folder named "<name>-tmp". The progress
        // callback stores its three values in last for inspection.
        return new DownloadSession(dir, new File(dir.getParentFile(), dir.getName() + "-tmp"), maxHeight,
                (bytes, done, total) -> {
                    last[0] = bytes;
                    last[1] = done;
                    last[2] = total;
                    return Unit.INSTANCE;
                });
    }

    private static DownloadResult run(StreamSource source, DownloadSession session) throws Exception {
        // Calls the Kotlin suspend function runDownload from Java by blocking on it with an empty
        // coroutine context.
        return (DownloadResult) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> DownloadCoroutineKt.runDownload(source, session, continuation));
    }

    private static MockResponse playlist(String text) {
        return new MockResponse().setHeader("Content-Type", "application/vnd.apple.mpegurl").setBody(text);
    }

    private static byte[] bytes(int size, byte first) {
        byte[] data = new byte[size];
        // Each byte is (i * 31 + 5) truncated to a byte, and the first byte is then overwritten
        // with first.
        for (int i = 0; i < size; i++) data[i] = (byte) (i * 31 + 5);
        data[0] = first;
        return data;
    }
}
