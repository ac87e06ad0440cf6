package dev.belsara.app;

import org.robolectric.RuntimeEnvironment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

import is.xyz.mpv.MPVLib;
import unnamed.ChannelItem;
import unnamed.LinkEntry;
import unnamed.PlaybackController;
import unnamed.StreamSource;
import unnamed.VideoPlayerController;

/** The player screens: video (PlayerActivity), audio (AudioPlaybackService, AudioPlayerActivity), artwork. */
@RunWith(RobolectricTestRunner.class)
public class PlayerScreensTest {
    @Before
    public void keepHomeFeedOnThisMachine() {
        // The home feed's TMDB address points at this machine, where nothing answers.
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0).edit().putString("tmdb_url", "http://localhost:9/").commit();
    }

    private static final String BODY = "media-bytes";
    /** A 1x1 PNG. */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";
    private MockWebServer server;

    @Before
    public void startServer() throws Exception {
        server = new MockWebServer();
        // Every file request gets the same small body, with its type from the extension.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                if (path.contains("missing")) {
                    return new MockResponse().setResponseCode(404);
                }
                if (path.endsWith(".png")) {
                    return new MockResponse().setHeader("Content-Type", "image/png").setBody(new okio.Buffer().write(okio.ByteString.decodeBase64(PNG)));
                }
                return new MockResponse().setHeader("Content-Type", path.endsWith(".mp3") ? "audio/mpeg" : "video/mp4").setBody(BODY);
            }
        });
        server.start();
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    /** Runs the main looper until cond holds, so that background jobs can post back. */
    private static void waitFor(BooleanSupplier cond) throws InterruptedException {
        for (int i = 0; i < 200 && !cond.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static LinkEntry line(String episode, String url) {
        return new LinkEntry("线路一", episode, url, null, (kotlin.jvm.functions.Function1) cont -> null);
    }

    /** The main screen's episode launch, as a module/VOD episode plays: the intent it starts, opened. */
    private PlayerActivity openEpisode(MainActivity main, String url) throws Exception {
        ArrayList<Object> lines = new ArrayList<>();
        lines.add(line("第1集", url));
        lines.add(line("第2集", server.url("/show/ep2.mp4").toString()));
        ChannelItem queue = new ChannelItem("剧", "show-key", lines, 0);
        StreamSource source = new StreamSource("第1集", url, "", Collections.emptyMap(), "video/mp4", false, false, 0);
        main.detectFormatAndPlay("剧", source, "show-key", queue, "第1集", null);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), intent.getComponent().getClassName());
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        waitFor(() -> player.player != null || player.errorDialog != null);
        return player;
    }

    @Test
    public void episodePlaysInEmbeddedEngine() throws Exception {
        String url = server.url("/show/ep1.mp4").toString();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        PlayerActivity player = openEpisode(main, url);

        assertNull(player.errorDialog);
        assertFalse(player.isFinishing());
        assertEquals("剧 · 第1集", player.title);
        // The queue comes along for the next episodes.
        assertEquals("show-key", player.queue.id);
        VideoPlayerController video = (VideoPlayerController) player.player;
        assertTrue(video.isPlaying());
        // The engine plays the media bridge's address, which serves the episode file.
        String played = video.player.currentItem().b.uri.toString();
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(played).build()).execute()) {
            assertEquals(BODY, response.body().string());
        }
    }

    @Test
    public void episodeThatFailsTheProbeStillReachesThePlayer() throws Exception {
        // The launch probes the address first; a 404 there leaves the stream as it was handed over.
        String url = server.url("/show/missing.mp4").toString();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        PlayerActivity player = openEpisode(main, url);

        assertNotNull(player.player);
        assertEquals(url, player.currentSource.url);
    }

    /** A device's SurfaceView holds a surface from the start; Robolectric's gives none. */
    @Implements(SurfaceView.class)
    public static class ShadowSurfaceViewWithSurface extends ShadowSurfaceView {
        private final SurfaceHolder holder = new FakeSurfaceHolder() {
            private final Surface surface = new Surface(new SurfaceTexture(false));

            @Override
            public Surface getSurface() {
                return surface;
            }
        };

        @Implementation
        @Override
        protected SurfaceHolder getHolder() {
            return holder;
        }
    }

    @Test
    @Config(shadows = ShadowSurfaceViewWithSurface.class)
    public void mpvSettingPlaysThroughMpv() throws Exception {
        String url = server.url("/show/ep1.mp4").toString();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.getSharedPreferences("settings", 0).edit().putString("player_engine", "mpv").commit();
        PlayerActivity player = openEpisode(main, url);

        assertTrue(player.player instanceof unnamed.MpvEngine);
        assertEquals("no", MPVLib.INSTANCE.getPropertyString("pause"));
        String[] load = MPVLib.INSTANCE.commands.get(MPVLib.INSTANCE.commands.size() - 1);
        assertEquals("loadfile", load[0]);
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(load[1]).build()).execute()) {
            assertEquals(BODY, response.body().string());
        }
    }

    @Test
    public void audioItemPlaysInServiceAndShowsOnItsScreen() throws Exception {
        String url = server.url("/radio/talk.mp3").toString();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StreamSource source = new StreamSource("第1期", url, "", Collections.emptyMap(), "", false, false, 0);
        main.detectFormatAndPlay("播客", source, "pod-key", null, "第1期", null);

        Intent serviceIntent = shadowOf(main).getNextStartedService();
        Intent screenIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(AudioPlayerActivity.class.getName(), screenIntent.getComponent().getClassName());
        AudioPlaybackService service = Robolectric.buildService(AudioPlaybackService.class, serviceIntent).create().startCommand(0, 1).get();
        AudioPlayerActivity screen = Robolectric.buildActivity(AudioPlayerActivity.class, screenIntent).setup().get();
        waitFor(() -> !service.player.sources.isEmpty());
        // The service plays the item through the media bridge and tells its screen.
        assertTrue(service.player.isPlaying());
        String played = ((unnamed.SourceFactory.Source) service.player.sources.get(0)).mediaItem.b.uri.toString();
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(played).build()).execute()) {
            assertEquals(BODY, response.body().string());
        }
        waitFor(() -> PlaybackController.dataHolder.getValue().playing);
        assertTrue(PlaybackController.dataHolder.getValue().playing);
        assertEquals("播客 · 第1期", screen.titleView.getText().toString());
    }

    @Test
    public void detailImageOpensArtworkViewer() throws Exception {
        String url = server.url("/art/poster.png").toString();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.showImage(url, "__tmdb", false, false);
        shadowOf(Looper.getMainLooper()).idle();
        find(main.getWindow().getDecorView(), unnamed.ArtworkView.class, null).performClick();

        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ArtworkActivity.class.getName(), intent.getComponent().getClassName());
        ArtworkActivity viewer = Robolectric.buildActivity(ArtworkActivity.class, intent).setup().get();
        waitFor(() -> viewer.imageView.getDrawable() != null);
        assertTrue(viewer.imageView.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
        assertEquals("竖版海报", viewer.imageView.getContentDescription().toString());
    }

    @Test
    public void artworkStripOpensGalleryAtTappedTileAndPages() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        unnamed.ArtworkSection section = new unnamed.ArtworkSection(main, new unnamed.ScopeHolder(unnamed.EmptyContext.instance), main.getCatalog(),
                new unnamed.CatalogTitle(1L, "movie", "电影", "", "", "", 0.0, "", 0));
        ArrayList<Object> artworks = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            artworks.add(new unnamed.CatalogArtwork(100, 150, server.url("/art/p" + i + ".png").toString(), "海报"));
        }
        new unnamed.ArtworkClickListener(new androidx.recyclerview.widget.RecyclerView(main), section, artworks, 1).onClick(null);

        ArtworkActivity viewer = Robolectric.buildActivity(ArtworkActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        View root = viewer.getWindow().getDecorView();
        assertNotNull(find(root, TextView.class, "电影"));
        assertEquals("海报 2", viewer.imageView.getContentDescription().toString());
        assertNotNull(find(root, TextView.class, "2 / 3"));
        TextView next = find(root, TextView.class, "下一张");
        next.performClick();
        // The last tile: next is off, and the index stays in the list.
        assertEquals("海报 3", viewer.imageView.getContentDescription().toString());
        assertFalse(next.isEnabled());
        next.performClick();
        assertEquals(2, viewer.galleryIndex);
        find(root, TextView.class, "上一张").performClick();
        assertEquals(1, viewer.galleryIndex);
        assertTrue(next.isEnabled());
        waitFor(() -> viewer.imageView.getDrawable() != null);
        assertTrue(viewer.imageView.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
    }

    /** The first view of type under view, with text when text is given. */
    private static <T extends View> T find(View view, Class<T> type, String text) {
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
