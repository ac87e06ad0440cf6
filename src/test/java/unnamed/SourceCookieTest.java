package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Cookies that a source's server sets are kept (also across restarts) and sent back, through the sources' HTTP client. */
@RunWith(RobolectricTestRunner.class)
public class SourceCookieTest {
    private final MockWebServer server = new MockWebServer();

    @Before
    public void start() throws Exception {
        // The sessions are stored encrypted with a device key (see XtreamAccountTest's DeviceKeyStore).
        if (java.security.Security.getProvider("AndroidKeyStore") == null) java.security.Security.addProvider(new DeviceKeyStore());
        server.start();
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    /** A client as ModuleManager.getEngine makes one: its cookies are stored through the Application's file writer. */
    private static JsonRequestClient client() {
        return new JsonRequestClient((ConfigStore) JsonRequestClient.fileWriter.invoke("module:site"), "");
    }

    private void get(JsonRequestClient client, String path) throws Exception {
        JSONObject request = new JSONObject().put("url", server.url(path).toString());
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> {
            try {
                return client.execute(request, null, null, continuation);
            } catch (org.json.JSONException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    private String cookieSent() throws Exception {
        return server.takeRequest().getHeader("Cookie");
    }

    @Test
    public void cookiesAreKeptAndSentBack() throws Exception {
        JsonRequestClient first = client();
        server.enqueue(new MockResponse().addHeader("Set-Cookie", "sid=abc; Path=/; Max-Age=3600").addHeader("Set-Cookie", "tmp=1; Path=/api").setBody("{}"));
        server.enqueue(new MockResponse().setBody("{}"));
        server.enqueue(new MockResponse().setBody("{}"));
        get(first, "/login");
        get(first, "/api/list");
        get(first, "/home");
        assertNull(cookieSent());
        assertEquals("sid=abc; tmp=1", cookieSent());
        // A cookie stays within its path.
        assertEquals("sid=abc", cookieSent());

        // After a restart the persistent cookie comes back from storage; the session cookie stays too, until it lapses.
        JsonRequestClient restarted = client();
        server.enqueue(new MockResponse().addHeader("Set-Cookie", "sid=gone; Path=/; Max-Age=0").setBody("{}"));
        server.enqueue(new MockResponse().setBody("{}"));
        get(restarted, "/api/x");
        assertEquals("sid=abc; tmp=1", cookieSent());
        // An expired cookie removes its stored match.
        get(restarted, "/api/y");
        assertEquals("tmp=1", cookieSent());

        // Clearing the source's cookies forgets them, also for the next start.
        restarted.clearAll();
        server.enqueue(new MockResponse().setBody("{}"));
        get(client(), "/api/z");
        assertNull(cookieSent());
    }
}
