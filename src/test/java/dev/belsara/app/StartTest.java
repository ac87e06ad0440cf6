/*
 * Serves the home feed from a local MockWebServer whose address is saved as the TMDB URL, starts
 * the main screen and waits until the trending title from the server's reply appears somewhere in
 * its views. The dispatcher puts a title only into replies for paths under /3/trending/, so the
 * text that appears proves the feed came from that request. A depth-first text search over the
 * content view decides when the title is shown.
 */
package dev.belsara.app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherStartsTheMainScreenAndItsHomeFeedWithinTheReleaseWindow() throws Exception {
        // The home feed comes from the TMDB address in the settings, here a server on this machine.
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Only trending requests get the one movie result; every other path gets an empty
                // results array.
                String body = request.getPath().startsWith("/3/trending/")
                        ? "{\"results\":[{\"id\":7,\"media_type\":\"movie\",\"title\":\"晨光之城\",\"overview\":\"o\","
                                + "\"release_date\":\"2026-01-01\",\"vote_average\":7.5}]}"
                        : "{\"results\":[]}";
                return new MockResponse().setBody(body);
            }
        });
        server.start();
        // commit writes synchronously, so the local /3/ base URL is stored before setup builds the
        // screen below.
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
                .putString("tmdb_url", server.url("/3/").toString()).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The release clock lets the activity stay.
        assertFalse(activity.isFinishing());
        View root = activity.findViewById(android.R.id.content);
        // Up to 50 polls, 100 ms apart (about five seconds), each running main-looper work posted
        // since the last one; if the title never appears, the assertion after shutdown fails.
        for (int i = 0; i < 50 && !shows(root, "晨光之城"); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        server.shutdown();
        assertTrue(shows(root, "晨光之城"));
    }

    /**
     * A TextView matches when its text contains the given string; a ViewGroup matches when any
     * descendant does; any other view never matches.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
