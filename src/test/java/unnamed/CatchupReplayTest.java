/*
 * These tests check that a finished programme can be replayed from its channel's catch-up rule.
 * The first test drives the whole screen: the playlist and a gzipped XMLTV guide are served by a
 * mock server, the user taps "回看", and the test checks the request that is handed to
 * PlayerActivity. The other tests call ControlUtils.resolveRequest directly. They cover how
 * placeholders are filled, how the archive window limits replay, how the resolver falls back to
 * the next line, and which headers are kept. The fixed START, END and NOW constants are shared by
 * these direct tests.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Replay of a finished programme from the live guide sheet (EpgScheduleBuilder -> ControlUtils.resolveRequest). */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.LooperMode(org.robolectric.annotation.LooperMode.Mode.PAUSED)
public class CatchupReplayTest {
    private static final long START = 1764592200000L; // 2025-12-01 12:30 UTC
    private static final long END = START + 3600000L;
    /**
     * NOW is three days after START, which is inside the seven-day archive that the rules below
     * declare.
     */
    private static final long NOW = START + 3 * 86400000L;

    /**
     * Wraps the given lines as the playable lines of a single channel, id "101", in a throwaway
     * playlist source.
     */
    private static M3uChannelRef channel(Channel... lines) {
        M3uSource source = new M3uSource("s", "TV", "http://localhost/tv.m3u", Collections.emptyList(), 1, "", "", "", false, "", 0L, false);
        return new M3uChannelRef(source, new ChannelDetails("101", "News", "", "", Arrays.asList(lines), "", "101"), "id");
    }

    /**
     * A LinkedHashMap keeps insertion order, so each call returns an equal map for comparing the
     * headers a resolved source carries.
     */
    private static Map<String, String> headers() {
        Map<String, String> headers = new LinkedHashMap<>();
        headers.put("User-Agent", "UA");
        headers.put("Referer", "http://tv.test/");
        return headers;
    }

    /**
     * A playlist line with catchup / catchup-source / catchup-days: its finished programme in the guide
     * sheet (a gzip XMLTV file) offers "回看", which plays the address built from catchup-source.
     */
    @Test
    public void aFinishedProgrammeOfAnM3uChannelIsReplayedFromItsCatchupSource() throws Exception {
        // Drops the milliseconds and seconds from the current time. The guide's times have
        // whole-second precision, so the times parsed back from it match the exact values that the
        // expected URL is built from.
        long now = System.currentTimeMillis() / 60000L * 60000L;
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyyMMddHHmmss Z", java.util.Locale.US);
        format.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        // The guide has two programmes: "Earlier Show" ran from 90 to 30 minutes ago and is
        // finished, and "Now Show" started 30 minutes ago and is still running.
        String guide = "<tv><channel id=\"one\"><display-name>Channel One</display-name></channel>"
                + "<programme channel=\"one\" start=\"" + format.format(now - 5400000L) + "\" stop=\"" + format.format(now - 1800000L) + "\"><title>Earlier Show</title></programme>"
                + "<programme channel=\"one\" start=\"" + format.format(now - 1800000L) + "\" stop=\"" + format.format(now + 1800000L) + "\"><title>Now Show</title></programme></tv>";
        okhttp3.mockwebserver.MockWebServer server = new okhttp3.mockwebserver.MockWebServer();
        // Every request, whatever its path, is answered with the same gzipped guide body.
        server.setDispatcher(new okhttp3.mockwebserver.Dispatcher() {
            @Override
            public okhttp3.mockwebserver.MockResponse dispatch(okhttp3.mockwebserver.RecordedRequest request) {
                return new okhttp3.mockwebserver.MockResponse().setBody(LiveScreen.gzip(guide));
            }
        });
        server.start();
        try {
            dev.belsara.app.MainActivity activity = LiveScreen.start();
            // The playlist header points its guide at the server. The single line carries a
            // catch-up source with {utc} and {utcend} placeholders and a three-day window.
            LiveScreen.addPlaylist(activity, "#EXTM3U x-tvg-url=\"" + server.url("/epg.xml.gz") + "\"\n"
                    + "#EXTINF:-1 tvg-id=\"one\" catchup=\"default\" catchup-source=\"" + server.url("/replay/one.m3u8") + "?start={utc}&end={utcend}\" catchup-days=\"3\",Channel One\n"
                    + server.url("/one.m3u8") + "\n", server.url("/list.m3u").toString());
            LiveScreen.openSources(activity, "直播订阅");
            LiveScreen.tap(activity.getWindow().getDecorView(), "打开直播频道");
            LiveScreen.tap(activity.body, "Channel One 节目单");
            // The sheet opens on today; a show that ended by half past midnight is on the day before.
            java.util.Calendar midnight = java.util.Calendar.getInstance();
            midnight.set(java.util.Calendar.HOUR_OF_DAY, 0);
            midnight.set(java.util.Calendar.MINUTE, 0);
            midnight.set(java.util.Calendar.SECOND, 0);
            midnight.set(java.util.Calendar.MILLISECOND, 0);
            // Waits for the today sheet to render "Now Show" before switching days, so the tap
            // lands on a sheet that has loaded.
            if (now - 1800000L <= midnight.getTimeInMillis()) LiveScreen.tap(LiveScreen.await(() -> LiveScreen.sheet("Now Show")), "前一天");
            android.view.View show = LiveScreen.await(() -> LiveScreen.sheet("Earlier Show"));
            // The title text sits two levels below the row that holds the programme's buttons, so
            // the "回看" button is searched for inside that grandparent.
            android.view.View row = (android.view.View) LiveScreen.find(show, "Earlier Show").getParent().getParent();
            LiveScreen.tap(row, "回看");
            android.content.Intent started = LiveScreen.await(() -> org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity());
            assertEquals(dev.belsara.app.PlayerActivity.class.getName(), started.getComponent().getClassName());
            // The launch session's first request pairs the chosen programme with the stream source
            // that was resolved for it.
            Pair2 request = (Pair2) dev.belsara.app.PlayerActivity.launchSession.requests.values().iterator().next();
            // The placeholders are filled with epoch seconds. For example, {utc} becomes (now −
            // 5400000) / 1000, which is the programme's start ninety minutes ago.
            assertEquals(server.url("/replay/one.m3u8") + "?start=" + (now - 5400000L) / 1000 + "&end=" + (now - 1800000L) / 1000, ((StreamSource) request.second).url);
            assertEquals("Earlier Show", ((Episode) request.first).title);
        } finally {
            server.shutdown();
        }
    }

    /**
     * The {duration:60} token gives 60 here, which matches the hour between START and END. The
     * {utc:Y-m-d:H-M} token formats the UTC start in Asia/Shanghai, eight hours ahead, so the time
     * part reads 20-30.
     */
    @Test
    public void theXtreamTimeshiftRuleFillsTheProgrammeTimesInTheServerZone() {
        // The form XtreamSourceRepository builds: minutes, then the start in the server's zone.
        TimeTokenFormatter rule = new TimeTokenFormatter(false, "http://tv.test/timeshift/u/p/{duration:60}/{utc:Y-m-d:H-M}/101.ts", 7, 0L, "Asia/Shanghai");
        M3uChannelRef ref = channel(new Channel("main", "http://tv.test/live/u/p/101.ts", headers(), rule, 7));
        StreamSource source = ControlUtils.resolveRequest(ref, new Episode("101", "Show", START, END, "", true), NOW);
        assertEquals("http://tv.test/timeshift/u/p/60/2025-12-01:20-30/101.ts", source.url);
        // Same origin as the line: its headers go along.
        assertEquals(headers(), source.headers);
        // Still running, or older than the archive reaches: no replay.
        assertNull(ControlUtils.resolveRequest(ref, new Episode("101", "Show", START, END, "", true), END - 1));
        // Eight days after START is past the rule's seven-day reach.
        assertNull(ControlUtils.resolveRequest(ref, new Episode("101", "Show", START, END, "", true), START + 8 * 86400000L));
        // The same programme with its last constructor flag false also resolves to no source.
        assertNull(ControlUtils.resolveRequest(ref, new Episode("101", "Show", START, END, "", false), NOW));
    }

    @Test
    public void aLineWhoseRuleCannotBeFilledGivesWayToTheNext() {
        // This programme carries the catch-up id "ev 1", which contains a space, for the
        // {catchup-id} rule below.
        Episode show = new Episode("101", "Show", START, END, "ev 1", true);
        // A line whose rule has an unknown placeholder, then one whose rule is a query added to its own address.
        TimeTokenFormatter unknown = new TimeTokenFormatter(false, "http://tv.test/{what}/101.ts", 7, 0L, "");
        // The -60000 ms offset moves the filled start one minute earlier. {offset:60} counts
        // minutes from that start to NOW: (259200000 + 60000) / 60000 = 4321.
        TimeTokenFormatter query = new TimeTokenFormatter(true, "?start={utc}&offset={offset:60}", 7, -60000L, "");
        M3uChannelRef ref = channel(
                new Channel("a", "http://tv.test/live/101.ts", headers(), unknown, 7),
                new Channel("b", "http://cdn.test/live.m3u8?token=1", headers(), query, 7));
        // Line "a" cannot fill {what}, so the resolver moves on and returns the source built from
        // line "b".
        StreamSource source = ControlUtils.resolveRequest(ref, show, NOW);
        assertEquals("b", source.name);
        // The URL is parsed rather than compared as text, so the query parameters are checked
        // without depending on their order.
        okhttp3.HttpUrl url = okhttp3.HttpUrl.get(source.url);
        assertEquals("/live.m3u8", url.encodedPath());
        assertEquals("1", url.queryParameter("token"));
        assertEquals(String.valueOf((START - 60000L) / 1000), url.queryParameter("start"));
        assertEquals(String.valueOf((NOW - START + 60000L) / 60000), url.queryParameter("offset"));
        // A replay address on another host keeps only the User-Agent header; the catch-up id is escaped.
        TimeTokenFormatter elsewhere = new TimeTokenFormatter(false, "http://archive.test/{catchup-id}/{start}.ts", 7, 0L, "");
        M3uChannelRef away = channel(new Channel("c", "http://tv.test/live/101.ts", headers(), elsewhere, 7));
        StreamSource replay = ControlUtils.resolveRequest(away, show, NOW);
        // The space in "ev 1" is percent-encoded as %20, and {start} becomes START in epoch
        // seconds.
        assertEquals("http://archive.test/ev%201/" + START / 1000 + ".ts", replay.url);
        assertEquals(Collections.singletonMap("User-Agent", "UA"), replay.headers);
        // A programme without a catch-up id cannot fill that rule.
        assertNull(ControlUtils.resolveRequest(away, new Episode("101", "Show", START, END, "", true), NOW));
    }
}
