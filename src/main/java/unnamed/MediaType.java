package unnamed;

import java.nio.charset.Charset;
import java.util.regex.Pattern;

/**
 * An HTTP content type such as "text/plain; charset=utf-8": the whole text, its type and subtype
 * in lower case, and its parameters as name, value pairs in order.
 */
public final class MediaType {
    public static final String TOKEN = "([a-zA-Z0-9-!#$%&'*+.^_`{|}~]+)";
    public static final String QUOTED = "\"([^\"]*)\"";
    /** type/subtype at the start of a content type. */
    public static final Pattern c = Pattern.compile(TOKEN + "/" + TOKEN);
    /** One ";name=value" parameter, the value a token or a quoted string. */
    public static final Pattern d = Pattern.compile(";\\s*(?:" + TOKEN + "=(?:" + TOKEN + "|" + QUOTED + "))?");

    public final String mediaType;
    public final String type;
    public final String subtype;
    public final String[] parameterNamesAndValues;

    public MediaType(String mediaType, String type, String subtype, String[] parameterNamesAndValues) {
        this.mediaType = mediaType;
        this.type = type;
        this.subtype = subtype;
        this.parameterNamesAndValues = parameterNamesAndValues;
    }

    /** The value of the first parameter of that name, ignoring case; null when absent. */
    public final String parameter(String name) {
        for (int i = 0; i + 1 < this.parameterNamesAndValues.length; i += 2) {
            if (this.parameterNamesAndValues[i].equalsIgnoreCase(name)) {
                return this.parameterNamesAndValues[i + 1];
            }
        }
        return null;
    }

    /** The charset parameter, or defaultValue when there is none or it names no known charset. */
    public final Charset charset(Charset defaultValue) {
        String name = parameter("charset");
        if (name == null) {
            return defaultValue;
        }
        try {
            return Charset.forName(name);
        } catch (IllegalArgumentException e) {
            return defaultValue;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        return obj instanceof MediaType && ((MediaType) obj).mediaType.equals(this.mediaType);
    }

    @Override
    public final int hashCode() {
        return this.mediaType.hashCode();
    }

    @Override
    public final String toString() {
        return this.mediaType;
    }
}
