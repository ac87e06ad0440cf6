package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;

public final class M3uPlaylist {
    /**
     * Matches key=value attributes. The value is double-quoted, single-quoted, or bare up to
     * whitespace, and it lands in group 2, 3 or 4 respectively. For tvg-id="abc", group 1 is
     * tvg-id and group 2 is abc.
     */
    public static final IconUrlCodec ATTRIBUTE_PATTERN = new IconUrlCodec("([\\w-]+)\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)'|([^\\s]+))");
    public final List channels;
    public final String guideUrl;
    public final String title;
    public final int skipped;

    public M3uPlaylist(List list, String str, int i, String str2) {
        this.channels = list;
        this.title = str;
        this.skipped = i;
        this.guideUrl = str2;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof M3uPlaylist) {
            M3uPlaylist m3uPlaylist = (M3uPlaylist) obj;
            // Only title is compared null-safely. A null channels or guideUrl throws here and in
            // hashCode.
            if (this.channels.equals(m3uPlaylist.channels) && Intrinsics.areEqual(this.title, m3uPlaylist.title) && this.skipped == m3uPlaylist.skipped && this.guideUrl.equals(m3uPlaylist.guideUrl)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.guideUrl.hashCode() + ((StringFormat.combineHash(this.channels.hashCode() * 31, this.title, 31) + this.skipped) * 31);
    }

    @Override
    public final String toString() {
        return "M3uPlaylist(channels=" + this.channels + ", title=" + this.title + ", skipped=" + this.skipped + ", guideUrl=" + this.guideUrl + ")";
    }

    /**
     * Reads an M3U playlist. Each #EXTINF entry (with its attributes, #EXTGRP group and
     * #EXTVLCOPT user agent or referrer) and the address after it make one play line; entries with
     * the same guide id, or without one the same name, are one channel with several lines, in the
     * order they first appear. Addresses are resolved against baseUrl when one is given; entries
     * whose address cannot be read are counted as skipped. The guide address comes from the header
     * (x-tvg-url or url-tvg). For an Xtream playlist (xtream) the channel's id is its stream id
     * (belsara-xtream-id) and each line keeps the placeholder address, whose extension tells the
     * format, and the archive days (belsara-archive-days); the account's playback addresses replace
     * them once an account is bound (XtreamSourceRepository.loadChannels).
     */
    public static M3uPlaylist parse(String text, String baseUrl, boolean xtream) {
        LinkedHashMap<String, Object[]> channels = new LinkedHashMap<>();
        String title = null;
        String guideUrl = "";
        int skipped = 0;
        Map<String, String> attributes = null;
        String name = null;
        String group = null;
        LinkedHashMap<String, String> headers = new LinkedHashMap<>();
        for (String rawLine : text.split("\r?\n|\r")) {
            String line = rawLine.trim();
            if (line.isEmpty()) {
                continue;
            }
            if (line.startsWith("#EXTM3U")) {
                Map<String, String> header = readAttributes(line);
                String guide = header.containsKey("x-tvg-url") ? header.get("x-tvg-url") : header.get("url-tvg");
                if (guide != null && guideUrl.isEmpty()) {
                    String first = guide.split(",")[0].trim();
                    String parsed = parseGuideUrl(first, baseUrl != null ? baseUrl : "");
                    guideUrl = parsed != null ? parsed : "";
                }
            } else if (line.startsWith("#PLAYLIST:")) {
                title = line.substring(10).trim();
            } else if (line.startsWith("#EXTINF")) {
                attributes = readAttributes(line);
                name = displayName(line);
                headers = new LinkedHashMap<>();
            } else if (line.startsWith("#EXTGRP:")) {
                group = line.substring(8).trim();
            } else if (line.startsWith("#EXTVLCOPT:")) {
                String option = line.substring(11).trim();
                int equals = option.indexOf('=');
                if (equals > 0) {
                    String key = option.substring(0, equals).trim().toLowerCase(Locale.ROOT);
                    String value = option.substring(equals + 1).trim();
                    if (key.equals("http-user-agent")) {
                        headers.put("User-Agent", value);
                    } else if (key.equals("http-referrer") || key.equals("http-referer")) {
                        headers.put("Referer", value);
                    }
                }
            } else if (!line.startsWith("#")) {
                String url;
                try {
                    url = baseUrl != null && !baseUrl.isEmpty() ? RegexUtil.resolveUrl(line, baseUrl) : line;
                } catch (RuntimeException invalid) {
                    url = null;
                }
                if (url == null || !url.contains("://")) {
                    skipped++;
                } else {
                    Map<String, String> values = attributes != null ? attributes : Collections.<String, String>emptyMap();
                    String channelName = name != null && !name.isEmpty() ? name : values.containsKey("tvg-name") ? values.get("tvg-name") : url;
                    String channelGroup = values.containsKey("group-title") ? values.get("group-title") : group != null ? group : "";
                    String id = values.containsKey("tvg-id") ? values.get("tvg-id") : "";
                    if (xtream) {
                        // The stream id: belsara-xtream-id, else the last path segment without
                        // its extension.
                        String tail = url.replaceAll("[?#].*$", "");
                        tail = tail.substring(tail.lastIndexOf('/') + 1);
                        int dot = tail.indexOf('.');
                        id = values.containsKey("belsara-xtream-id") ? values.get("belsara-xtream-id") : dot >= 0 ? tail.substring(0, dot) : tail;
                    }
                    String key = !id.isEmpty() ? id : channelName.toLowerCase(Locale.ROOT);
                    Object[] channel = channels.get(key);
                    if (channel == null) {
                        channel = new Object[]{id, channelName, channelGroup, values.containsKey("tvg-logo") ? values.get("tvg-logo") : "",
                                new ArrayList<Channel>(), values.containsKey("tvg-chno") ? values.get("tvg-chno") : "", key};
                        channels.put(key, channel);
                    }
                    int days = 0;
                    try {
                        String archive = xtream ? "belsara-archive-days" : "catchup-days";
                        days = values.containsKey(archive) ? Integer.parseInt(values.get(archive).trim()) : 0;
                    } catch (NumberFormatException ignored) {
                    }
                    String lineName = values.containsKey("source-name") ? values.get("source-name") : channelName;
                    // The catch-up rule: catchup-source is an address of its own, or with "append"
                    // and "shift" a query added to the line's address; "shift" alone gives the
                    // start and now in Unix seconds.
                    String catchup = values.containsKey("catchup") ? values.get("catchup").toLowerCase(Locale.ROOT) : "";
                    String template = values.containsKey("catchup-source") ? values.get("catchup-source") : catchup.equals("shift") ? "?utc={utc}&lutc={lutc}" : "";
                    TimeTokenFormatter rule = xtream || template.isEmpty() ? null : new TimeTokenFormatter(catchup.equals("append") || catchup.equals("shift"), template, days, 0L, "");
                    ((ArrayList<Channel>) channel[4]).add(new Channel(lineName, url, new LinkedHashMap<>(headers), rule, days));
                }
                attributes = null;
                name = null;
                group = null;
                headers = new LinkedHashMap<>();
            }
        }
        ArrayList<ChannelDetails> result = new ArrayList<>(channels.size());
        for (Object[] channel : channels.values()) {
            result.add(new ChannelDetails((String) channel[0], (String) channel[1], (String) channel[2], (String) channel[3],
                    (List<Channel>) channel[4], (String) channel[5], (String) channel[6]));
        }
        return new M3uPlaylist(result, title, skipped, guideUrl);
    }

    /** The guide address as an absolute http or https address (resolved against base), or null. */
    public static String parseGuideUrl(String url, String base) {
        String resolved;
        try {
            resolved = RegexUtil.resolveUrl(url.trim(), base);
        } catch (RuntimeException invalid) {
            return null;
        }
        String lower = resolved.toLowerCase(Locale.ROOT);
        return lower.startsWith("http://") || lower.startsWith("https://") ? resolved : null;
    }

    private static Map<String, String> readAttributes(String line) {
        LinkedHashMap<String, String> values = new LinkedHashMap<>();
        Matcher matcher = ATTRIBUTE_PATTERN.pattern.matcher(line);
        while (matcher.find()) {
            String value = matcher.group(2) != null ? matcher.group(2) : matcher.group(3) != null ? matcher.group(3) : matcher.group(4);
            values.put(matcher.group(1).toLowerCase(Locale.ROOT), value.trim());
        }
        return values;
    }

    /** The text after the first comma that is outside quotes. */
    private static String displayName(String line) {
        boolean quoted = false;
        int comma = -1;
        for (int i = 0; i < line.length(); i++) {
            char c = line.charAt(i);
            if (c == '"') {
                quoted = !quoted;
            } else if (c == ',' && !quoted) {
                comma = i;
                break;
            }
        }
        return comma >= 0 ? line.substring(comma + 1).trim() : "";
    }
}
