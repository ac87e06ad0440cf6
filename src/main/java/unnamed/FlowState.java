package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

import kotlin.text.Regex;

/**
 * One Xtream account: the server's base address (http, scheme, host, port and any path prefix,
 * without user info, query or fragment) and the credentials that go with it. The id of a source
 * that the account feeds is a hash of both, so logging in again with the same account finds the
 * same source.
 */
public final class FlowState {
    /** Output formats in the order that playlist lines are written; the server may allow fewer. */
    public static final List<String> outputFormats = Collections.unmodifiableList(Arrays.asList("ts", "m3u8"));

    /** Extensions that a live stream URL may end with. */
    public static final Set<String> liveExtensions = Collections.unmodifiableSet(new LinkedHashSet<>(outputFormats));

    /** Time zone ids that the server may report; catch-up times are written in that zone. */
    public static final Set<String> timezones = Collections.unmodifiableSet(new LinkedHashSet<>(Arrays.asList(TimeZone.getAvailableIDs())));

    /** Stream ids are plain decimal numbers; anything else could reach into the URL path. */
    public static final Regex streamIdPattern = new Regex("[0-9]{1,12}");

    public final okhttp3.HttpUrl http;
    public final Credentials credentials;

    public FlowState(okhttp3.HttpUrl http, Credentials credentials) {
        this.http = http;
        this.credentials = credentials;
    }

    /** Reads the server address the user typed; a missing scheme means http. */
    public static FlowState from(String host, Credentials credentials) {
        String text = host.trim();
        if (!text.contains("://")) {
            text = "http://" + text;
        }
        okhttp3.HttpUrl parsed = okhttp3.HttpUrl.parse(text);
        if (parsed == null) {
            throw new IllegalArgumentException("请输入有效的 Xtream 服务器地址");
        }
        okhttp3.HttpUrl base = parsed.newBuilder().username("").password("").query(null).fragment(null).build();
        return new FlowState(base, credentials);
    }

    public static boolean isStreamId(String value) {
        return value != null && streamIdPattern.matches(value);
    }

    /** 24 hex digits of the SHA-256 of the server and user name, the form source ids take. */
    public final String id() {
        return StringUtils2.take(CoroutineUtil.hashOf("xtream\n" + this.http + "\n" + this.credentials.username), 24);
    }

    @Override
    public final String toString() {
        // The credentials stay out of any printed form.
        return "FlowState(" + this.http + ")";
    }
}
