/*
 * Serves three roles chosen by the constructor, casting its Object fields to whatever that role
 * needs. Built from a ConfigStore, it is a cookie jar: SavedCookie entries with a keep-until time
 * sit in a list, are read from the store's JSON text on first use and written back after each
 * change, capped at 256 entries and 262144 bytes. Built from a call, exchange finder and codec, it
 * reads response headers and records I/O failures against the pooled connection. The third
 * constructor only stores its arguments. Public cookie methods are synchronized on the instance.
 */
package unnamed;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PersistentCookieJar
        implements ProgrammeStore {
    public static final LongMatcher FACTORY = new LongMatcher();
    public final Object storage;
    public final Object clock;
    /**
     * Cookie role: SavedCookie entries, oldest first, since adds go to the end and trimming
     * removes from the front. Exchange role: the ExchangeCodec.
     */
    public final Object cookies;
    public final Object cookieIndex;
    /**
     * In the cookie role this marks storage as already read or cleared, so loadFromStorage does
     * nothing after the first call; trackFailure also sets it in the exchange role.
     */
    public boolean closed;

    public PersistentCookieJar(ConfigStore store) {
        // Time source read through Task.get; its value is compared with expiresAt and until and
        // offset by 43200000 for cookies without their own expiry.
        SystemClock d = SystemClock.INSTANCE;
        this.storage = store;
        this.clock = d;
        this.cookies = new java.util.ArrayList();
        this.cookieIndex = new java.util.LinkedHashMap<String, String>();
    }

    @Override
    public synchronized List readProgrammes(HttpUrl url) {
        // getClass only forces a NullPointerException for a null url.
        url.getClass();

        loadFromStorage();
        ArrayList collection = (ArrayList) this.cookies;
        // Entries matched by DurationPredicate kind 0 are removed from the stored list itself, not
        // only from the result.
        CollectionUtils2.removeAll(
                collection,
                new DurationPredicate(this, (byte) 0)
        );

        List source = (List) this.cookies;

        // Keeps entries whose cookie matches url, then unwraps them to plain Cookie objects in
        // stored order.
        List view = new java.util.ArrayList();
        int i = 0;
        int n = source.size();
        while (i < n) {
            Object e = source.get(i++);

            if (
                    ((SavedCookie) e).cookie
                            .matches(url)
            ) view.add(e);
        }

        List list = view;

        java.util.ArrayList out = new java.util.ArrayList(
                CollectionUtils2.sizeOrDefault(list, 10)
        );
        int j = 0;
        int m = list.size();
        while (j < m) {
            Object e = list.get(j++);

            out.add(((SavedCookie) e).cookie);
        }

        List result = out;

        return result;
    }

    @Override
    public synchronized void writeProgrammes(HttpUrl url, List cookies) {
        url.getClass();

        loadFromStorage();

        List incoming = cookies;

        int i = 0;
        int n = incoming.size();
        while (i < n) {
            Cookie temp = (Cookie) incoming.get(i++);

            // Stored entries matched against the incoming cookie are removed before the expiry
            // test, so an incoming cookie already past expiresAt removes them and adds nothing.
            CollectionUtils2.removeAll(
                    (ArrayList) this.cookies,
                    new CallbackDispatcher(temp, (byte) 12)
            );

            // Keep-until is expiresAt for a persistent cookie, otherwise the clock value plus
            // 43200000; a cookie written at time T without persistence is kept until T + 43200000.
            if (
                    temp.expiresAt
                            > ((Number) ((Task) clock).get()).longValue()
            ) {
                ((ArrayList) this.cookies).add(
                        new SavedCookie(
                                temp,
                                (
                                        temp.persistent
                                                ? temp.expiresAt
                                                : (((Number) ((Task) clock).get()).longValue() + 43200000L)
                                )
                        )
                );
            }
        }

        // Each write rewrites the whole stored text, even when no entry changed.
        persist();
    }

    /**
     * Exchange role: a non-null error is recorded on the connection before the call is told the
     * message is done, and messageDone's return value is passed back.
     */
    public IOException finishExchange(boolean responseDone, boolean requestDone, IOException e) {
        ActiveCall activeCall = (ActiveCall) this.storage;

        if (e != null) trackFailure(e);

        return activeCall.messageDone(this, requestDone, responseDone, e);
    }

    /**
     * closed is set first so a later loadFromStorage cannot pull the old text back into the
     * emptied list; "[]" then overwrites storage, ignoring any storage error.
     */
    public synchronized void clearAll() {
        this.closed = true;

        ((ArrayList) this.cookies).clear();
        ((java.util.LinkedHashMap<String, String>) this.cookieIndex)
                .clear();

        try {
            ConfigStore safe = (ConfigStore) this.storage;
            if (safe != null) safe.saveEncrypted("[]");

        } catch (Throwable ignored) {
        }
    }

    /**
     * Reads storage at most once per instance, and closed is set before reading, so a failed read
     * is never retried. Any parse or validation error drops the whole load, because entries join
     * cookies only at the end.
     */
    public void loadFromStorage() {
        Task d = (Task) this.clock;
        if (this.closed) return;
        this.closed = true;
        try {
            ConfigStore safe = (ConfigStore) this.storage;

            if (safe == null) return;

            String text = safe.readEncryptedText();
            if (text == null) return;

            byte[] encoded = text.getBytes(StandardCharsets.UTF_8);

            // oversized blobs are ignored
            if (encoded.length
                    > 262144) return;

            JSONArray array = new JSONArray(text);
            // More entries than persist ever keeps rejects the text as a whole.
            if (array.length() > 256) {
                throw new IllegalArgumentException("Failed requirement.");
            }

            java.util.List jsonObjects
                    = CoroutineUtil.toObjectList(
                    (JSONArray) array
            );
            java.util.ArrayList out2 = new java.util.ArrayList(
                    CollectionUtils2.sizeOrDefault(jsonObjects, 10)
            );
            Iterator it = jsonObjects.iterator();
            while (it.hasNext()) {
                JSONObject object = (JSONObject) it.next();
                CookieBuilder finalLine = new CookieBuilder();
                finalLine.name(
                        object.getString("name")
                );
                finalLine.value(
                        object.getString(
                                (String) "value"
                        )
                );
                finalLine.path(
                        object.getString(
                                (String) "path"
                        )
                );
                // hostOnly selects whether the domain is passed as host-only; expires is applied
                // only to persistent cookies.
                if (object.getBoolean("hostOnly")) {
                    finalLine.domain(
                            object.getString(
                                    (String) "domain"
                            ),
                            true
                    );
                } else {
                    finalLine.domain(
                            object.getString(
                                    (String) "domain"
                            ),
                            false
                    );
                }
                if (object.getBoolean("secure")) {
                    finalLine.secure = true;
                }
                if (object.getBoolean("httpOnly")) {
                    finalLine.httpOnly = true;
                }
                if (object.getBoolean("persistent")) {
                    finalLine.expiresAt(
                            object.getLong(
                                    (String) "expires"
                            )
                    );
                }
                Cookie cookie = finalLine.build();
                long until = object.getLong(
                        (String) "until"
                );
                // An until beyond the cookie's own limit, expiresAt or the clock value plus
                // 43200000, marks the stored text as invalid and drops all of it.
                if (until
                        > (
                        cookie.persistent
                                ? cookie.expiresAt
                                : (
                                ((Number) d.get()).longValue() + 43200000L
                        )
                )) {
                    throw new IllegalArgumentException("Failed requirement.");
                }
                out2.add(new SavedCookie(cookie, until));
            }

            // Entries whose until has already passed are left out while loading.
            java.util.ArrayList validCookies = new java.util.ArrayList();

            Iterator observed = out2.iterator();
            while (observed.hasNext()) {
                Object element = observed.next();

                long expires = ((SavedCookie) element).untilMillis;

                if (expires
                        > ((Number) d.get()).longValue()) {
                    validCookies.add(element);
                }
            }

            ((ArrayList) this.cookies).addAll(validCookies);

        } catch (Throwable ignored) {
        }
    }

    /**
     * Exchange role: reads response headers through the codec and links a non-null result back to
     * this exchange. IOExceptions are recorded on the connection first, and every exception,
     * checked ones included, is rethrown unchanged.
     */
    public HttpResponseBuilder acquireConnection(boolean failFast) {
        try {
            HttpResponseBuilder result = ((ExchangeCodec) this.cookies).readResponseHeaders(failFast);
            if (result != null) result.exchange = this;
            return result;
        } catch (Exception e) {
            if (e instanceof IOException) {
                trackFailure((IOException) e);
            }
            throw sneakyThrow(e);
        }
    }

    /**
     * Prunes entries matched by DurationPredicate kind 1, trims the list, and serializes each
     * entry's cookie fields plus until. The result is saved only if its UTF-8 form fits in 262144
     * bytes, so a larger result leaves the previous stored text in place. Save errors are ignored;
     * other errors are rethrown unchanged.
     */
    public void persist() {
        try {
            ArrayList cookies = (ArrayList) this.cookies;
            CollectionUtils2.removeAll(
                    cookies,
                    new DurationPredicate(
                            this,
                            (byte) 1
                    )
            );
            // keep only the newest 256 entries
            while (cookies.size()
                    > 256
            ) cookies.remove(0);
            java.util.ArrayList out2 = new java.util.ArrayList(
                    CollectionUtils2.sizeOrDefault(cookies, 10)
            );
            Iterator it = cookies.iterator();
            while (it.hasNext()) {
                Object element = it.next();
                SavedCookie saved = (SavedCookie) element;
                Cookie c = saved.cookie;
                JSONObject obj = new JSONObject();
                JSONObject o = obj.put("name", c.name);
                o = o.put("value", c.value);
                o = o.put("domain", c.domain);
                o = o.put("path", c.path);
                o = o.put("hostOnly", c.hostOnly);
                o = o.put("secure", c.secure);
                o = o.put("httpOnly", c.httpOnly);
                o = o.put("persistent", c.persistent);
                o = o.put("expires", c.expiresAt);
                o = o.put(
                        "until",
                        saved.untilMillis
                );
                out2.add(o);
            }

            JSONArray arr = new JSONArray(out2);

            String text = arr.toString();

            byte[] encoded = text.getBytes(StandardCharsets.UTF_8);

            // Same byte limit that loadFromStorage applies before parsing.
            if (encoded.length
                    <= 262144) {
                try {
                    ConfigStore safe = (ConfigStore) this.storage;
                    if (safe != null) safe.saveEncrypted(text);
                } catch (Throwable ignored) {
                }
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Stores cookies from a raw "name=value; name=value" header as host-only cookies for url's
     * host with path "/", secure on https, each kept until the clock value plus 43200000. Returns
     * false and changes nothing when the same header was already recorded for this scheme, host
     * and port; otherwise returns true and persists, even if no cookie was added.
     */
    public synchronized boolean saveCookies(HttpUrl url, String header) {
        header.getClass();

        loadFromStorage();

        // The port is part of the key, so one host on two ports keeps two recorded headers.
        String key = "" + url.scheme + "://" + url.host + ":" + url.port;

        if (
                Intrinsics.areEqual(
                        ((java.util.LinkedHashMap<String, String>) this.cookieIndex).get(key),
                        header
                )
        ) return
                false;

        // True only when no header was recorded for the key before; a changed header replaces the
        // old one and leaves this false.
        boolean isNewHeader =
                ((java.util.LinkedHashMap<String, String>) this.cookieIndex).put(
                        key,
                        header
                ) == null;

        // Pieces are split on ';' with 6 passed as the limit.
        List filePairs = StringUtils2.split(
                header,
                new char[]{';'},
                6
        );

        int i = 0;
        int n = filePairs.size();
        while (i < n) {
            Object rawItem = filePairs.get(i++);

            // The name is the trimmed text before '=' and the value the trimmed text after it, so
            // "sid = abc" gives "sid" and "abc"; pieces with a blank name are skipped.
            String trimmed = StringUtils2.trim(
                    StringUtils2.substringBefore((String) rawItem, '=')
            ).toString();
            String name = trimmed;

            String trimmedValue = StringUtils2.trim(
                    StringUtils2.substringAfter(
                            (String) rawItem,
                            '=',
                            ""
                    )
            ).toString();

            String value = trimmedValue;
            if (StringUtils2.isBlank(name)) {
                continue;
            }

            // a header seen for the first time does not override cookies already stored for this url
            boolean duplicateSeen = false;
            if (isNewHeader) {
                List cookies = (List) this.cookies;

                int k2 = 0;
                int limit2 = cookies.size();
                while (k2 < limit2) {
                    Object cookie = cookies.get(k2++);

                    if (
                            Intrinsics.areEqual(
                                    ((SavedCookie) cookie).cookie.name,
                                    name
                            )
                                    && ((SavedCookie) cookie).cookie
                                    .matches(url)
                    ) {
                        duplicateSeen = true;
                        break;
                    }
                }
            }

            if (duplicateSeen) continue;
            // A failure while building or storing one cookie is ignored, so the remaining pieces
            // are still handled.
            try {
                CookieBuilder builder = new CookieBuilder();
                builder.name(name);
                builder.value(value);
                builder.domain(
                        url.host,
                        true
                );
                builder.path("/");
                if (url.isHttps) {
                    builder.secure = true;
                }
                Cookie cookie = builder.build();

                // Entries matched by MultiLambda for this name and cookie give way to the new
                // entry.
                CollectionUtils2.removeAll(
                        (java.util.ArrayList) this.cookies,
                        new MultiLambda(
                                name,
                                cookie,
                                (byte) 19
                        )
                );
                ((ArrayList) this.cookies).add(
                        new SavedCookie(
                                cookie,
                                (
                                        ((Number) ((Task) this.clock).get()).longValue()
                                                + 43200000L
                                )
                        )
                );

            } catch (Throwable ignored) {
            }
        }

        persist();
        return true;
    }

    /**
     * Exchange role: flags the exchange, reports the error to the finder, then updates the
     * connection's counters while holding its monitor.
     */
    public void trackFailure(IOException e) {
        this.closed = true;

        ((ExchangeFinder) this.clock).trackFailure(e);

        PooledConnection candidate = ((ExchangeCodec) this.cookies).h();

        ActiveCall call = (ActiveCall) this.storage;

        synchronized (
                candidate
        ) {
            // Reset code 8 tolerates one refusal: the first leaves the connection usable, and the
            // second (refusedStreams 2) stops new exchanges and counts a failure.
            if (e instanceof StreamResetError) {
                if (((StreamResetError) e).errorCode == 8) {
                    int errorCount = candidate.refusedStreams + 1;
                    candidate.refusedStreams = errorCount;
                    if (errorCount > 1)
                    {
                        candidate.noNewExchanges = true;
                        candidate.failureCount++;
                    }
                } else if (((StreamResetError) e).errorCode != 9 || !call.canceled) {
                    candidate.noNewExchanges = true;
                    candidate.failureCount++;
                }
            } else if (!(candidate.multiplexer != null) || e instanceof ShutdownError) {
                candidate.noNewExchanges = true;
                if (candidate.successCount == 0) {
                    PooledConnection.connectFailed(
                            call.client,
                            candidate.route,
                            e
                    );
                    candidate.failureCount++;
                }
            }
        }
    }

    public PersistentCookieJar(ActiveCall call, ExchangeFinder finder, ExchangeCodec codec) {
        this.storage = call;
        this.clock = finder;
        this.cookies = codec;
        // The pooled connection is looked up once from the codec, here.
        this.cookieIndex = codec.h();
    }

    public PersistentCookieJar(SourceModel model, SourceOptions options, SourceTarget target, SourceListener listener, boolean closed) {
        this.storage = model;
        this.clock = options;
        this.cookies = target;
        this.cookieIndex = listener;
        this.closed = closed;
    }

    /**
     * The generic cast is erased, so any Throwable, checked or not, escapes without being
     * declared; the RuntimeException return type lets callers write throw sneakyThrow(e).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
