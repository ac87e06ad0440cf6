package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Compares two lists for a diff: u() and t() give the old and new sizes, d() whether two positions
 * hold the same item, c() whether that item's contents are unchanged, and s() the payload of a
 * change (null for a full rebind). The base describes two empty lists; subclasses give the lists.
 * The static members are shared helpers: header checks, the state-flow and segment markers, and
 * reading a stored playback identity.
 */
public class DiffCallback {
    /** Stands for a null value inside a state slot, which itself never holds null. */
    public static final Joiner NULL = new Joiner("NULL", (byte) 5);
    public static final Joiner NULL_MARKER = NULL;
    /** Stands for "no segment": the channel was closed. */
    public static final Joiner MARKER = new Joiner("CLOSED", (byte) 5);

    public int u() {
        return 0;
    }

    public int t() {
        return 0;
    }

    public boolean d(int oldPosition, int newPosition) {
        return false;
    }

    public boolean c(int oldPosition, int newPosition) {
        return false;
    }

    public Object s(int oldPosition, int newPosition) {
        return null;
    }

    /**
     * A header name must be non-empty printable ASCII without spaces.
     */
    public static void checkName(String name) {
        if (name.length() == 0) {
            throw new IllegalArgumentException("name is empty");
        }
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (c < '!' || c > '~') {
                throw new IllegalArgumentException(String.format("Unexpected char %#04x at %d in header name: %s", (int) c, i, name));
            }
        }
    }

    /**
     * A header value may hold tabs and printable ASCII. The message leaves out the values of
     * credential headers.
     */
    public static void checkValue(String value, String name) {
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c != '\t' && (c < ' ' || c > '~')) {
                boolean sensitive = name.equalsIgnoreCase("Authorization") || name.equalsIgnoreCase("Cookie")
                        || name.equalsIgnoreCase("Proxy-Authorization") || name.equalsIgnoreCase("Set-Cookie");
                throw new IllegalArgumentException(String.format("Unexpected char %#04x at %d in %s value", (int) c, i, name)
                        + (sensitive ? "" : ": " + value));
            }
        }
    }

    /**
     * Maps an adapter position of a pager to its page. A looping pager holds a copy of the last
     * page at position 0 and of the first at size + 1.
     */
    public static int toPageIndex(boolean looping, List pages, int position) {
        if (!looping) {
            return position;
        }
        int size = pages.size();
        if (position == 0) {
            return size - 1;
        }
        if (position == size + 1) {
            return 0;
        }
        return position - 1;
    }

    /**
     * Reads back a playback identity stored by PlaybackRecoveryIdentity.toJson. Blank or malformed
     * text, another format version, or an identity that cannot be played gives null.
     */
    public static PlaybackRecoveryIdentity parseSelection(String json) {
        if (json.trim().isEmpty()) {
            return null;
        }
        try {
            JSONObject o = new JSONObject(json);
            if (o.optInt("v") != 1) {
                return null;
            }
            PlaybackRecoveryIdentity identity = new PlaybackRecoveryIdentity(o.optString("kind"), o.optString("source"),
                    o.optString("id"), o.optString("link"), o.optString("type"), o.optString("title"), o.optString("media"),
                    o.optString("group"), o.optString("episode"), o.optString("sourceName"), o.optString("nativeEpisode"),
                    o.optString("nativeSource"));
            return identity.isPlayable() ? identity : null;
        } catch (JSONException e) {
            return null;
        }
    }
}
