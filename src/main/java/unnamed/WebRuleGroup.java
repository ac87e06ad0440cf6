/*
 * Holds a title together with a list of episodes, with equality, hashing and text built from both
 * fields.
 */
package unnamed;

import java.util.ArrayList;

public final class WebRuleGroup {
    public final ArrayList episodes;
    public final String title;

    public WebRuleGroup(String title, ArrayList episodes) {
        this.title = title;
        this.episodes = episodes;
    }

    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof WebRuleGroup)) return false;
        // areEqual lets two null titles match.
        if (!Intrinsics.areEqual(this.title, ((WebRuleGroup)other).title)) return false;
        // ArrayList.equals matches episodes element by element, in order.
        if (!this.episodes.equals(((WebRuleGroup)other).episodes)) return false;
        return true;
    }

    public final int hashCode() {
        // Combines the title hash with the list hash using a multiplier of 31.
        return this.title.hashCode() * 31 + this.episodes.hashCode();
    }

    public final String toString() {
        return "WebRuleGroup(title=" + this.title + ", episodes=" + String.valueOf(this.episodes) + ')';
    }
}
