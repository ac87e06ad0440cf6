/*
 * Maps a numeric string to the link of the entry at that index in a ChannelList. It does this only
 * when the holder's manifest reports isBelsaraHost; otherwise it returns an empty string.
 */
package unnamed;

import dev.belsara.app.MainActivity;

public final class IndexLookup implements Callback2 {
    public final byte kind;
    public final ActivityHolder host;
    public final ChannelList items;

    public IndexLookup(ActivityHolder host, ChannelList items, byte b) {
        this.kind = b;
        this.host = host;
        this.items = items;
    }

    @Override
    public final Object invoke(Object obj) {
        byte b = this.kind;
        String str = "";
        ChannelList list = this.items;
        ActivityHolder holder = this.host;
        String it = (String) obj;
        // The kind byte selects a branch, yet both branches run the same steps, so the result
        // never depends on kind.
        switch (b) {
            case 0: {
                int i = MainActivity.ROW_SPACING_DP;
                if (!holder.manifest.isBelsaraHost()) {
                    return str;
                }
                // Example: input "3" reads the entry at index 3; a non-numeric string makes
                // Integer.parseInt throw NumberFormatException.
                MediaEntry entry = (MediaEntry) list.entries.get(Integer.parseInt(it));
                String link = entry.link;
                return link;
            }
            default: {
                int i = MainActivity.ROW_SPACING_DP;
                if (!holder.manifest.isBelsaraHost()) {
                    return str;
                }
                MediaEntry entry = (MediaEntry) list.entries.get(Integer.parseInt(it));
                String link = entry.link;
                return link;
            }
        }
    }
}
