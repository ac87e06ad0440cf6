package unnamed;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The fetcher of a playlist refresh: fetch downloads a playlist again. Its callbacks by kind are
 * CallbackDispatcher's (6, the channel filter of the group picker; 1, the web session resolver).
 */
public final class MediaCallback {
    /** Shared by every refresh, so connections to one host are reused. */
    public static final OkHttpClient client = new OkHttpClient();

    public final byte kind;
    public final Object target;

    public MediaCallback(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Downloads url with the source's headers and returns the body as text. A status outside
     * 200..299 or a missing body fails, so the stored source is left as it was.
     */
    public final String fetch(String url, Map headers) throws IOException {
        Request.Builder builder = new Request.Builder().url(url);
        Iterator it = headers.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            builder.header(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
        }
        try (Response response = client.newCall(builder.build()).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code());
            }
            return body.string();
        }
    }
}
