package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * An XMLTV guide as CommonUtils.parseFeedXml leaves it: the display names of each channel id and
 * the sorted programmes (Episode) of each channel id that has any. Callers read the programmes
 * as programmes, channels or episodes, and the ids with programmes as channelIds.
 */
public final class GuideDocument {
    /** XMLTV time: 12 digits up to the minute, optional seconds, optional offset ("+0800", "+08:00" or "Z"). */
    public static final IconUrlCodec DATE_PATTERN = new IconUrlCodec("(\\d{12})(\\d{2})?(?:\\s*([+-]\\d{2}:?\\d{2}|Z))?");
    /**
     * A document type declaration for the tv root with a system id and no internal subset; only
     * such a DTD is let through to the parser.
     */
    public static final IconUrlCodec HEADER_PATTERN = new IconUrlCodec("<!DOCTYPE\\s+tv\\s+SYSTEM\\s+(?:\"[^\"<>\\[\\]]*\"|'[^'<>\\[\\]]*')\\s*>");
    public static final TimeZone UTC = TimeZone.getTimeZone("UTC");
    /** Guide times are read as UTC and then shifted by their own offset. */
    public static final TimeZone TIME_ZONE = UTC;

    public final LinkedHashMap displayNames;
    public final LinkedHashMap programmes;

    public final LinkedHashMap channels;
    public final LinkedHashMap episodes;
    public final List<String> channelIds;

    public GuideDocument(LinkedHashMap displayNames, LinkedHashMap programmes) {
        displayNames.getClass();
        programmes.getClass();
        this.displayNames = displayNames;
        this.programmes = programmes;
        this.channels = programmes;
        this.episodes = programmes;
        this.channelIds = new ArrayList<>(programmes.keySet());
    }

    /**
     * The guide channel for a playlist channel: the id chosen by hand when the guide still has
     * it, then the channel's own guide id, then the one guide channel whose display name equals
     * the channel's name. Null when none applies or the name fits several channels.
     */
    public final String resolveChannel(ChannelDetails channel, String savedId) {
        if (savedId != null && this.programmes.containsKey(savedId)) {
            return savedId;
        }
        String id = channel.id;
        if (id != null && !id.trim().isEmpty() && this.programmes.containsKey(id)) {
            return id;
        }
        return matchChannel(channel.name, null);
    }

    public final String lookup(ChannelDetails channel, String savedId) {
        return resolveChannel(channel, savedId);
    }

    /** Name matching ignores case and white space, so "CCTV 1" finds "cctv1". */
    public final String matchChannel(String name, String savedId) {
        if (savedId != null && this.programmes.containsKey(savedId)) {
            return savedId;
        }
        String wanted = nameKey(name);
        if (wanted.isEmpty()) {
            return null;
        }
        String found = null;
        for (Object key : this.programmes.keySet()) {
            List names = (List) this.displayNames.get(key);
            if (names == null) {
                continue;
            }
            for (Object candidate : names) {
                if (nameKey((String) candidate).equals(wanted)) {
                    if (found != null) {
                        return null;
                    }
                    found = (String) key;
                    break;
                }
            }
        }
        return found;
    }

    private static String nameKey(String name) {
        return name == null ? "" : name.replaceAll("\\s+", "").toLowerCase(Locale.ROOT);
    }
}
