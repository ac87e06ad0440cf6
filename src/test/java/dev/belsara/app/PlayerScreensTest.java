package dev.belsara.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import is.xyz.mpv.MPVLib;
import unnamed.ChannelItem;
import unnamed.LinkEntry;
import unnamed.StreamSource;

@RunWith(RobolectricTestRunner.class)
public class PlayerScreensTest {
    private MockWebServer server;

    @Before
    public void startServer() throws Exception {
        server = new MockWebServer();
        server.start();
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    /** Runs the main looper until cond holds, letting background jobs post back. */
    private static void waitFor(java.util.function.BooleanSupplier cond) throws InterruptedException {
        for (int i = 0; i < 200 && !cond.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static LinkEntry episode(String name, String url) {
        return new LinkEntry("线路一", name, url, null, (kotlin.jvm.functions.Function1) cont -> null);
    }

    @Test
    public void episodeOpensPlayerThroughMpv() throws Exception {
        server.enqueue(new MockResponse().setHeader("Content-Type", "video/mp4").setBody("0000"));
        String url = server.url("/show/ep1.mp4").toString();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.getSharedPreferences("settings", 0).edit().putString("player_engine", "mpv").commit();
        ArrayList<Object> lines = new ArrayList<>();
        lines.add(episode("第1集", url));
        lines.add(episode("第2集", server.url("/show/ep2.mp4").toString()));
        ChannelItem queue = new ChannelItem("剧", "show-key", lines, 0);
        StreamSource source = new StreamSource("第1集", url, "", Collections.emptyMap(), "video/mp4", false, false, 0);

        main.detectFormatAndPlay("剧", source, "show-key", queue, "第1集", null);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(PlayerActivity.class.getName(), intent.getComponent().getClassName());

        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        waitFor(() -> player.player != null);
        assertFalse(player.isFinishing());
        assertNotNull(player.player);
        boolean loaded = false;
        for (String[] cmd : MPVLib.INSTANCE.commands) {
            loaded |= cmd[0].equals("loadfile") && cmd[1].equals(url);
        }
        assertTrue(loaded);
    }
}
