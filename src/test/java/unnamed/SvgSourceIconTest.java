/*
 * Serves a small SVG from a mock server, saves its address as a source's custom icon, builds a
 * SourceIconView for that source and checks that the SVG is fetched, drawn to a bitmap and shown
 * instead of the fallback. The server is started before each test and shut down after it. The
 * response is queued and the preference committed before the view exists.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A source's custom icon given as an SVG address is fetched, rendered through the SVG renderer and shown. */
@RunWith(RobolectricTestRunner.class)
public class SvgSourceIconTest {
    private final MockWebServer server = new MockWebServer();

    @Before
    public void start() throws Exception {
        server.start();
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    @Test
    public void customSvgIconIsRenderedAtItsAspect() throws Exception {
        // The viewBox is 200 by 100, which fixes the 2:1 aspect asserted below. The circle's fill
        // points to a gradient declared later, inside defs.
        server.enqueue(new MockResponse().setHeader("Content-Type", "image/svg+xml").setBody(
                "<svg xmlns=\"http://www.w3.org/2000/svg\" viewBox=\"0 0 200 100\"><g><rect width=\"200\" height=\"100\" fill=\"#e03020\"/>"
                        + "<circle cx=\"50\" cy=\"50\" r=\"40\" fill=\"url(#g)\"/></g><defs><linearGradient id=\"g\"><stop offset=\"0\" stop-color=\"#fff\"/>"
                        + "<stop offset=\"1\" stop-color=\"#000\"/></linearGradient></defs></svg>"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // What the icon picker's "保存" stores for the source.
        activity.getSharedPreferences("source_branding", 0).edit().putString("module:site", server.url("/icon.svg").toString()).commit();
        // The address is committed synchronously under the same key passed here, so it is stored
        // before the view starts loading its icon.
        SourceIconView icon = new SourceIconView(activity, "Site", "module:site", true);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(icon, new ViewGroup.LayoutParams(96, 96));
        // The loading runs off the main thread. Each of up to 300 rounds advances the main looper
        // by 100 ms and sleeps 20 ms of real time. The loop ends early once the logo becomes
        // visible; otherwise the assertions below fail.
        for (int i = 0; i < 300 && icon.logoView.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertEquals("/icon.svg", server.takeRequest().getPath());
        assertEquals(View.VISIBLE, icon.logoView.getVisibility());
        assertEquals(View.GONE, icon.fallbackView.getVisibility());
        Bitmap bitmap = ((BitmapDrawable) icon.logoView.getDrawable()).getBitmap();
        // Rendered from the SVG: the longer side is the 128 px asked for, the other follows the 2:1 viewBox.
        assertEquals(128, bitmap.getWidth());
        assertEquals(64, bitmap.getHeight());
    }
}
