package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import dev.belsara.app.AudioPlaybackService;

import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The audio service's media session: a controller of the system reaches the playing item, and the media notification shows. */
@RunWith(RobolectricTestRunner.class)
public class MediaSessionTest {
    private final MockWebServer server = new MockWebServer();

    @Before
    public void start() throws Exception {
        server.setDispatcher(new okhttp3.mockwebserver.Dispatcher() {
            @Override
            public MockResponse dispatch(okhttp3.mockwebserver.RecordedRequest request) {
                return new MockResponse().setHeader("Content-Type", "audio/mpeg").setBody("audio-bytes");
            }
        });
        server.start();
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    @Test
    public void systemControllerPausesAndResumesThePlayingItem() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StreamSource source = new StreamSource("第1期", server.url("/pod/1.mp3").toString(), "", Collections.emptyMap(), "", false, false, 0);
        PlaybackController.INSTANCE.enqueuePlayback(app, "播客", source, "pod-key", null, "", false, false, "");
        Intent intent = shadowOf(app).getNextStartedService();
        AudioPlaybackService service = Robolectric.buildService(AudioPlaybackService.class, intent).create().startCommand(0, 1).get();
        await(() -> service.player.isPlaying());

        // The media notification is up while the item plays.
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertNotNull("no media notification", notification);
        assertEquals(1001, shadowOf(service).getLastForegroundNotificationId());

        MediaControllerCompat controller = new MediaControllerCompat(app, service.session.connection.sessionCompat.getSessionToken());
        assertEquals(PlaybackStateCompat.STATE_PLAYING, controller.getPlaybackState().getState());
        controller.getTransportControls().pause();
        await(() -> !service.player.isPlaying());
        assertEquals(PlaybackStateCompat.STATE_PAUSED, controller.getPlaybackState().getState());
        controller.getTransportControls().play();
        await(() -> service.player.isPlaying());
        assertTrue(PlaybackController.dataHolder.getValue().playing);
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
