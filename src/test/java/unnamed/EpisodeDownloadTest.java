package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import dev.belsara.app.DownloadService;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.json.JSONArray;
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

/** Downloading an episode: runDownload picks the way, DownloadSession fetches from a local server. */
@RunWith(RobolectricTestRunner.class)
public class EpisodeDownloadTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private final MockWebServer server = new MockWebServer();
    private final List<String> paths = Collections.synchronizedList(new ArrayList<>());
    private final List<String> ranges = Collections.synchronizedList(new ArrayList<>());
    private volatile String etag = "\"v1\"";
    private static final byte[] VIDEO = bytes(300_000, (byte) 7);
    private static final byte[] SEG0 = bytes(1880, (byte) 0x47);
    private static final byte[] SEG1 = bytes(940, (byte) 0x47);

    @Before
    public void start() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                paths.add(path);
                if (request.getHeader("Range") != null) ranges.add(request.getHeader("Range"));
                if (path.equals("/api.php?ac=videolist&ids=42")) {
                    return new MockResponse().setHeader("Content-Type", "application/json").setBody("{\"list\":[{\"vod_id\":42,"
                            + "\"vod_name\":\"Film\",\"vod_play_from\":\"line1\",\"vod_play_url\":\"EP1$" + url("/movie.mp4") + "\"}]}");
                }
                switch (path) {
                    case "/movie.mp4": {
                        String range = request.getHeader("Range");
                        if (range != null && etag.equals(request.getHeader("If-Range"))) {
                            int from = Integer.parseInt(range.substring("bytes=".length(), range.length() - 1));
                            return new MockResponse().setResponseCode(206).setHeader("ETag", etag)
                                    .setHeader("Content-Range", "bytes " + from + "-" + (VIDEO.length - 1) + "/" + VIDEO.length)
                                    .setBody(new Buffer().write(VIDEO, from, VIDEO.length - from));
                        }
                        return new MockResponse().setHeader("Content-Type", "video/mp4").setHeader("ETag", etag)
                                .setBody(new Buffer().write(VIDEO));
                    }
                    case "/play": // no extension: the body shows that it is a playlist
                    case "/master.m3u8":
                        return playlist("#EXTM3U\n"
                                + "#EXT-X-STREAM-INF:BANDWIDTH=2000000,RESOLUTION=1920x1080\nhi/index.m3u8\n"
                                + "#EXT-X-STREAM-INF:BANDWIDTH=800000,RESOLUTION=1280x720\nlo/index.m3u8\n");
                    case "/lo/index.m3u8":
                        return playlist("#EXTM3U\n#EXT-X-TARGETDURATION:4\n#EXTINF:4.0,\nseg0.ts\n#EXTINF:4.0,\nseg1.ts\n#EXT-X-ENDLIST\n");
                    case "/live.m3u8":
                        return playlist("#EXTM3U\n#EXT-X-TARGETDURATION:4\n#EXTINF:4.0,\nlo/seg0.ts\n");
                    case "/page.mp4":
                        return new MockResponse().setHeader("Content-Type", "text/html").setBody("<html><body>login</body></html>");
                    case "/lo/seg0.ts":
                        return new MockResponse().setBody(new Buffer().write(SEG0));
                    case "/lo/seg1.ts":
                        return new MockResponse().setBody(new Buffer().write(SEG1));
                    default:
                        return new MockResponse().setResponseCode(404);
                }
            }
        });
        server.start();
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    @Test
    public void directVideoIsSavedWhole() throws Exception {
        File dir = tmp.newFolder("video");
        long[] last = new long[3];
        DownloadResult result = run(new StreamSource("t", url("/movie.mp4"), "", Collections.emptyMap(), "", false, false, 0),
                session(dir, 0, last));
        assertEquals("video.bin", result.location);
        assertEquals(VIDEO.length, result.size);
        assertArrayEquals(VIDEO, Files.readAllBytes(new File(dir, "video.bin").toPath()));
        assertFalse(new File(dir, "video.part").exists());
        // The last progress report says one of one done with every byte.
        assertEquals(VIDEO.length, last[0]);
        assertEquals(1, last[1]);
    }

    @Test
    public void aPausedVideoResumesFromItsPartOnlyWhileTheFileIsUnchanged() throws Exception {
        File dir = tmp.newFolder("resume");
        Files.write(new File(dir, "video.part").toPath(), Arrays.copyOf(VIDEO, 100_000));
        Files.write(new File(dir, "video.json").toPath(), new JSONObject().put("url", url("/movie.mp4"))
                .put("validator", etag).put("length", VIDEO.length).toString().getBytes(StandardCharsets.UTF_8));
        StreamSource source = new StreamSource("t", url("/movie.mp4"), "", Collections.emptyMap(), "", false, false, 0);
        DownloadResult result = run(source, session(dir, 0, new long[3]));
        assertEquals(Collections.singletonList("bytes=100000-"), ranges);
        assertEquals(VIDEO.length, result.size);
        assertArrayEquals(VIDEO, Files.readAllBytes(new File(dir, "video.bin").toPath()));

        // The file changed on the server: the part is kept and the download asks to start over.
        File changed = tmp.newFolder("changed");
        Files.write(new File(changed, "video.part").toPath(), Arrays.copyOf(VIDEO, 100_000));
        Files.write(new File(changed, "video.json").toPath(), new JSONObject().put("validator", etag)
                .put("length", VIDEO.length).toString().getBytes(StandardCharsets.UTF_8));
        etag = "\"v2\"";
        try {
            run(source, session(changed, 0, new long[3]));
            fail();
        } catch (IllegalStateException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("资源已变化"));
        }
        assertEquals(100_000, new File(changed, "video.part").length());
        assertFalse(new File(changed, "video.bin").exists());
    }

    @Test
    public void theServiceDownloadsAQueuedVodEpisode() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File vod = new File(app.getFilesDir(), "vod/sources.json");
        vod.getParentFile().mkdirs();
        Files.write(vod.toPath(), new JSONArray().put(new JSONObject().put("id", "v1").put("title", "Local")
                .put("url", url("/api.php")).put("categories", new JSONArray())).toString().getBytes(StandardCharsets.UTF_8));
        String payload = new JSONObject().put("kind", "vod").put("source", "v1").put("group", "line1").put("episode", "EP1")
                .put("item", new JSONObject().put("id", "42").put("title", "Film")).toString();
        DownloadHelper.downloadManager = null;
        DownloadRepository downloads = DownloadHelper.instance.getManager(app);
        downloads.enqueue(new ArrayList<>(Collections.singletonList(new TaskRequest("vod:v1:42:line1:EP1", "Film", "EP1", "", payload))));
        String id = ((DownloadRequest) downloads.sortedItems().get(0)).id;

        // What the screens send once a task is queued.
        Robolectric.buildService(DownloadService.class, new Intent(app, DownloadService.class).setAction("kick")).create().startCommand(0, 1);
        long end = System.currentTimeMillis() + 15000;
        while (!Arrays.asList("complete", "failed").contains(downloads.get(id).status) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        DownloadRequest done = downloads.get(id);
        assertEquals(done.message, "complete", done.status);
        assertArrayEquals(VIDEO, Files.readAllBytes(new File(downloads.fileFor(id), "video.bin").toPath()));
        // The finished download now plays from the local file.
        assertTrue(DownloadHelper.buildLocalMedia(downloads, id).url.startsWith("file:"));
    }

    @Test
    public void hlsTakesTheVariantWithinTheHeightCapAndItsSegments() throws Exception {
        File dir = tmp.newFolder("hls");
        DownloadResult result = run(new StreamSource("t", url("/master.m3u8"), "", Collections.emptyMap(), "", false, false, 0),
                session(dir, 720, new long[3]));
        assertEquals("index.m3u8", result.location);
        assertEquals("720p", result.extra);
        assertEquals(SEG0.length + SEG1.length, result.size);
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
            run(source, session(tmp.newFolder(), 0, new long[3]));
            fail("no failure for " + source.url);
        } catch (IllegalStateException e) {
            assertTrue(e.getMessage(), e.getMessage().contains(message));
        }
    }

    /** Every file that the saved playlists name is on disk with the server's bytes. */
    private static void assertSavedPlaylist(File dir) throws Exception {
        List<byte[]> segments = new ArrayList<>();
        collect(dir, new File(dir, "index.m3u8"), segments, 0);
        assertEquals(2, segments.size());
        assertArrayEquals(SEG0, segments.get(0));
        assertArrayEquals(SEG1, segments.get(1));
    }

    private static void collect(File dir, File playlist, List<byte[]> segments, int depth) throws Exception {
        assertTrue(playlist + " missing", playlist.isFile() && depth < 3);
        for (String line : Files.readAllLines(playlist.toPath())) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            assertFalse("saved playlist points at the server: " + line, line.contains("://"));
            File file = new File(dir, line);
            if (line.endsWith(".m3u8")) collect(dir, file, segments, depth + 1);
            else segments.add(Files.readAllBytes(file.toPath()));
        }
    }

    private String url(String path) {
        return server.url(path).toString();
    }

    private static DownloadSession session(File dir, int maxHeight, long[] last) {
        return new DownloadSession(dir, new File(dir.getParentFile(), dir.getName() + "-tmp"), maxHeight,
                (bytes, done, total) -> {
                    last[0] = bytes;
                    last[1] = done;
                    last[2] = total;
                    return Unit.INSTANCE;
                });
    }

    private static DownloadResult run(StreamSource source, DownloadSession session) throws Exception {
        return (DownloadResult) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> DownloadCoroutineKt.runDownload(source, session, continuation));
    }

    private static MockResponse playlist(String text) {
        return new MockResponse().setHeader("Content-Type", "application/vnd.apple.mpegurl").setBody(text);
    }

    private static byte[] bytes(int size, byte first) {
        byte[] data = new byte[size];
        for (int i = 0; i < size; i++) data[i] = (byte) (i * 31 + 5);
        data[0] = first;
        return data;
    }
}
