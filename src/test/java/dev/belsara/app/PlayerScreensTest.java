/*
 * Robolectric tests that open the artwork viewer and check what it shows. A MockWebServer started
 * before each test answers every request with one small PNG, so any image address it hands out
 * will load. One test clicks the artwork view of a detail image and follows the started intent
 * into ArtworkActivity. The other opens a three-tile gallery at the middle tile and pages forward
 * and back. waitFor drives the main looper while images load on other threads, and find walks the
 * view tree to reach controls by type and label.
 */
package dev.belsara.app;

import org.robolectric.RuntimeEnvironment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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
import java.util.function.BooleanSupplier;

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
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/** The artwork screen, and the surface that a device's video view holds (the video and audio screens are played from a title page in EpisodePlaybackTest). */
@RunWith(RobolectricTestRunner.class)
public class PlayerScreensTest {
    /**
     * The write uses commit, so the address is stored before the test body builds any activity
     * that reads the settings.
     */
    @Before
    public void keepHomeFeedOnThisMachine() {
        // The home feed's TMDB address points at this machine, where nothing answers.
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0).edit().putString("tmdb_url", "http://localhost:9/").commit();
    }

    /** A 1x1 PNG. */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";
    private MockWebServer server;

    @Before
    public void startServer() throws Exception {
        server = new MockWebServer();
        // Every image request gets the same small PNG.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The request path is ignored, so the poster and p1 to p3 all receive the same
                // decoded image body.
                return new MockResponse().setHeader("Content-Type", "image/png").setBody(new okio.Buffer().write(okio.ByteString.decodeBase64(PNG)));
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
        // This runs at most 200 rounds of 25 ms, about 5 seconds. On timeout it returns quietly,
        // and the caller's next assertion reports the failure.
        for (int i = 0; i < 200 && !cond.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // One last idle runs any task posted during the final sleep.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A device's SurfaceView holds a surface from the start; Robolectric's gives none. */
    @Implements(SurfaceView.class)
    public static class ShadowSurfaceViewWithSurface extends ShadowSurfaceView {
        /**
         * The holder is created once per shadow, so every getHolder call on a view returns the
         * same holder and surface.
         */
        private final SurfaceHolder holder = new FakeSurfaceHolder() {
            // Backing the Surface with a SurfaceTexture lets getSurface return a real, non-null
            // Surface.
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
    public void detailImageOpensArtworkViewer() throws Exception {
        String url = server.url("/art/poster.png").toString();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.showImage(url, "__tmdb", false, false);
        // This runs pending main-thread work so that the image view is in the tree before find
        // searches it.
        shadowOf(Looper.getMainLooper()).idle();
        // find takes the first ArtworkView in depth-first order; if there were none it would
        // return null and the click would throw.
        find(main.getWindow().getDecorView(), unnamed.ArtworkView.class, null).performClick();

        // Robolectric records the started intent instead of launching it, so the test builds the
        // viewer from that intent itself.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ArtworkActivity.class.getName(), intent.getComponent().getClassName());
        ArtworkActivity viewer = Robolectric.buildActivity(ArtworkActivity.class, intent).setup().get();
        // The bitmap comes from the mock server, so the check polls until the drawable is set.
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
        // Three tiles, p1 to p3, all of which are served the same PNG.
        for (int i = 1; i <= 3; i++) {
            artworks.add(new unnamed.CatalogArtwork(100, 150, server.url("/art/p" + i + ".png").toString(), "海报"));
        }
        // Index 1 is the second tile; the viewer counts positions from 1, which is why the
        // assertions below expect "海报 2" and "2 / 3". The clicked view is passed as null.
        new unnamed.ArtworkClickListener(new androidx.recyclerview.widget.RecyclerView(main), section, artworks, 1).onClick(null);

        ArtworkActivity viewer = Robolectric.buildActivity(ArtworkActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        View root = viewer.getWindow().getDecorView();
        assertNotNull(find(root, TextView.class, "电影"));
        assertEquals("海报 2", viewer.imageView.getContentDescription().toString());
        assertNotNull(find(root, TextView.class, "2 / 3"));
        TextView next = find(root, TextView.class, "下一张");
        // This moves to the last tile, index 2.
        next.performClick();
        // The last tile: next is off, and the index stays in the list.
        assertEquals("海报 3", viewer.imageView.getContentDescription().toString());
        assertFalse(next.isEnabled());
        // A second click on next at the last tile must keep galleryIndex at 2, inside the three
        // tiles.
        next.performClick();
        assertEquals(2, viewer.galleryIndex);
        // Going back to index 1 enables next again.
        find(root, TextView.class, "上一张").performClick();
        assertEquals(1, viewer.galleryIndex);
        assertTrue(next.isEnabled());
        waitFor(() -> viewer.imageView.getDrawable() != null);
        assertTrue(viewer.imageView.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
    }

    /** The first view of type under view, with text when text is given. */
    private static <T extends View> T find(View view, Class<T> type, String text) {
        // When text is given, the view is cast to TextView, so text only works with TextView
        // types. The search is depth-first and returns the first match in child order, or null
        // when nothing matches.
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
