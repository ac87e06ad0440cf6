/*
 * Value type pairing a channel title with its list of links. Equality and hashing use both fields,
 * so channels with the same title but different links are distinct.
 */
package unnamed;

import java.util.ArrayList;

public final class WebLiveChannel {
    public final String title;
    public final ArrayList links;

    public WebLiveChannel(String title, ArrayList links) {
        // A null title fails here with NullPointerException.
        title.getClass();
        this.title = title;
        this.links = links;
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof WebLiveChannel) {
                WebLiveChannel webLiveChannel = (WebLiveChannel) obj;
                if (!Intrinsics.areEqual(this.title, webLiveChannel.title) || !this.links.equals(webLiveChannel.links)) {
                    return false;
                }
            } else {
                return false;
            }
        }
        return true;
    }

    public final int hashCode() {
        // Uses the usual 31-multiplier mix, which matches equals on title and links.
        return this.links.hashCode() + (this.title.hashCode() * 31);
    }

    public final String toString() {
        return "WebLiveChannel(title=" + this.title + ", links=" + this.links + ")";
    }
}
