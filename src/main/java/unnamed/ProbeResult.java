package unnamed;

import java.util.Objects;

/**
 * What a look at a stream found: a text that names it (the resolution label of an episode's line,
 * such as "1080P", or the address that a redirect points to), its media type, and the tag of the
 * request that was made (null when nothing was requested). Each part is null when unknown.
 * setCookies holds the Set-Cookie values of a probed response (empty otherwise), which a redirect
 * walk keeps before it follows the next hop.
 */
public final class ProbeResult {
    public final String name;
    public final String type;
    public final Object tag;
    public final java.util.List<String> setCookies;

    public ProbeResult(String name, String type, Object tag) {
        this(name, type, tag, java.util.Collections.<String>emptyList());
    }

    public ProbeResult(String name, String type, Object tag, java.util.List<String> setCookies) {
        this.name = name;
        this.type = type;
        this.tag = tag;
        this.setCookies = setCookies;
    }

    /** The text shown for the probe: its label, or null. */
    public final String label() {
        return this.name;
    }

    /** A probe counts only when it named the stream. */
    public final boolean isValid() {
        return this.name != null && !StringUtils2.isBlank(this.name);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ProbeResult)) {
            return false;
        }
        ProbeResult that = (ProbeResult) other;
        return Objects.equals(this.name, that.name) && Objects.equals(this.type, that.type) && Objects.equals(this.tag, that.tag);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(this.name, this.type, this.tag);
    }

    @Override
    public final String toString() {
        return "ProbeResult(name=" + this.name + ", type=" + this.type + ", tag=" + this.tag + ")";
    }
}
