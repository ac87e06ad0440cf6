package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

public abstract class HttpUtil {

    static {
        okio.ByteString.Companion companion = okio.ByteString.Companion;
        ByteBuffers.encode("\"\\");
        ByteBuffers.encode("\t ,=");
    }

    /**
     * Returns whether this response may carry a body. A response to a HEAD
     * request never does.
     */
    public static final boolean hasBody(HttpResponse response) {
        // HEAD requests never yield a body regardless of the response headers.
        if (Equality.areEqual(response.request.method, "HEAD")) {
            return false;
        }

        int responseCode = response.code;

        // Any status outside 1xx, except 204 and 304, may carry a body.
        if ((responseCode < 100 || responseCode >= 200)
                && responseCode != 204
                && responseCode != 304) {
            return true;
        }

        // Otherwise only a known content length or chunked transfer encoding signals a body.
        if (ArrayUtils.contentLength(response) == -1L
                && !"chunked".equalsIgnoreCase(HttpResponse.header(response, "Transfer-Encoding"))) {
            return false;
        }

        return true;
    }

    /**
     * Parses every cookie header against url and keeps the ones that parse. Nothing is written for
     * the non-accessing store, or when no cookie parses.
     */
    public static final void saveCookies(ProgrammeStore programmeStore, HttpUrl url, HeaderSet headers) {
        if (programmeStore == ProgrammeStore.CONVERTER) {
            return;
        }

        Pattern pattern = ParsedCookie.YEAR_PATTERN;
        List values = headers.cookieValues();
        int size = values.size();
        List parsed = null;
        for (int i = 0; i < size; i++) {
            ParsedCookie cookie = CommonUtils.parseSetCookie(url, (String) values.get(i));
            if (cookie != null) {
                // The list is allocated only once a cookie parses; otherwise EmptyList.j is used.
                if (parsed == null) {
                    parsed = new ArrayList<>();
                }
                parsed.add(cookie);
            }
        }
        List cookies;
        if (parsed != null) {
            cookies = Collections.unmodifiableList(parsed);
        } else {
            cookies = EmptyList.j;
        }
        if (!cookies.isEmpty()) {
            programmeStore.writeProgrammes(url, cookies);
        }
    }
}
