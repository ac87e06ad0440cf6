package unnamed;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

import kotlin.jvm.functions.Function1;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * A one-argument callback chosen by kind; 6 is the channel filter of the group picker: it keeps the
 * channels of the list's current subscription (all of them while no subscription is chosen), so
 * the picker offers only groups that the list can show. fetch downloads a playlist again for a
 * refresh.
 */
public final class MediaCallback implements Function1 {
    /** Shared by every refresh, so connections to one host are reused. */
    public static final OkHttpClient client = new OkHttpClient();

    public final byte kind;
    public final Object target;

    public MediaCallback(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object value) {
        ChannelListView view = (ChannelListView) this.target;
        M3uChannelRef ref = (M3uChannelRef) value;
        String sourceFilter = view.sourceFilter;
        return sourceFilter == null || Intrinsics.areEqual(ref.source.id, sourceFilter);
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
