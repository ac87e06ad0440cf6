package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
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
import org.robolectric.android.controller.ServiceController;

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
    public void notificationButtonsReachThePlayingItem() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StreamSource source = new StreamSource("第1期", server.url("/pod/1.mp3").toString(), "", Collections.emptyMap(), "", false, false, 0);
        // Started from a screen, as the main screen's play action does.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        PlaybackController.INSTANCE.enqueuePlayback(screen, "播客", source, "pod-key", null, "", false, false, "");
        ServiceController<AudioPlaybackService> running = Robolectric.buildService(AudioPlaybackService.class,
                shadowOf(screen).getNextStartedService()).create().startCommand(0, 1);
        AudioPlaybackService service = running.get();
        await(() -> service.player.isPlaying());

        // While the item plays, its media notification keeps the service in the foreground, and the
        // system's controllers read the session's state through its token.
        assertEquals(1001, shadowOf(service).getLastForegroundNotificationId());
        Notification playing = shadowOf(service).getLastForegroundNotification();
        assertEquals("播客", playing.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertTrue(service.notificationManager.startedInForeground);
        MediaControllerCompat controller = new MediaControllerCompat(app, service.session.connection.sessionCompat.getSessionToken());
        assertEquals(PlaybackStateCompat.STATE_PLAYING, controller.getPlaybackState().getState());

        // The notification's pause button pauses the item; the system and the app's screens hear of it.
        press(running, playing, "暂停");
        await(() -> !service.player.isPlaying());
        assertEquals(PlaybackStateCompat.STATE_PAUSED, controller.getPlaybackState().getState());
        assertFalse(PlaybackController.dataHolder.getValue().playing);
        // Paused, the notification stays, out of the foreground, with a play button.
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification paused = shadowOf(notifications).getNotification(1001);
        assertFalse(service.notificationManager.startedInForeground);

        // Fast-forward moves the item on by 15 seconds.
        long before = service.player.getCurrentPosition();
        press(running, paused, "快进");
        assertEquals(before + 15000, service.player.getCurrentPosition());

        press(running, paused, "播放");
        await(() -> service.player.isPlaying());
        assertEquals(PlaybackStateCompat.STATE_PLAYING, controller.getPlaybackState().getState());
        assertTrue(PlaybackController.dataHolder.getValue().playing);
        assertTrue(service.notificationManager.startedInForeground);

        // The notification goes with the service.
        running.destroy();
        assertNull(shadowOf(notifications).getNotification(1001));
    }

    /** Taps the notification's button: the system sends its intent to the running service. */
    private static void press(ServiceController<AudioPlaybackService> running, Notification notification, String title) {
        for (Notification.Action action : notification.actions) {
            if (title.contentEquals(action.title)) {
                Intent sent = shadowOf(action.actionIntent).getSavedIntent();
                assertEquals(AudioPlaybackService.class.getName(), sent.getComponent().getClassName());
                running.withIntent(sent).startCommand(0, 2);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no button " + title);
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
