package unnamed;

import java.util.Locale;

import okhttp3.HttpUrl;
import okhttp3.internal.publicsuffix.PublicSuffixDatabase;

/**
 * Turns what the user typed as a source's website (a bare domain or an http/https address) into
 * the public host name that its icon is looked up by. Addresses without a registrable public
 * domain (an IP address, localhost, a private or unknown suffix) give null.
 */
public final class FaviconUrlResolver {
    /** What a badge leaves out of a source's name: spaces, punctuation and symbols. */
    public static final IconUrlCodec codec = new IconUrlCodec("[\\s\\p{P}\\p{S}]+");

    private FaviconUrlResolver() {
    }

    /** The text badge of a source without an icon: the first character of its name, Latin letters in upper case; "?" for a name of only punctuation. */
    public static String badgeText(String name) {
        String cleaned = codec.clean(name == null ? "" : name);
        if (cleaned.isEmpty()) {
            return "?";
        }
        return new String(Character.toChars(cleaned.codePointAt(0))).toUpperCase(Locale.ROOT);
    }

    public static String resolve(String site) {
        if (site == null) {
            return null;
        }
        String text = StringUtils2.trim(site).toString();
        if (text.isEmpty() || text.length() > 2048) {
            return null;
        }
        if (!text.contains("://")) {
            text = "https://" + text;
        }
        HttpUrl url = HttpUrl.parse(text);
        if (url == null) {
            return null;
        }
        String host = url.host().toLowerCase(Locale.ROOT);
        // Dotted numbers and IPv6 literals are addresses, not sites.
        if (host.indexOf(':') >= 0 || host.matches("[0-9.]+")) {
            return null;
        }
        if (PublicSuffixDatabase.Companion.get().getEffectiveTldPlusOne(host) == null) {
            return null;
        }
        return host;
    }
}
