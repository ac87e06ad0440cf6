/*
 * Orders items so that those matching selectedSite come first. Each side is mapped to 0 for a
 * match or 1 otherwise, and the two numbers are compared: a match before a miss gives -1, and two
 * matches or two misses give 0. Type 0 matches ChannelItem2 by the site that FileNameParser takes
 * from its title. Other types match an Identifiable's id, and also count "__tmdb" when
 * selectedSite is a tmdb key.
 */
package unnamed;

import java.util.Comparator;

public final class FilterComparator implements Comparator {

    public final String selectedSite;
    public final byte type;

    public FilterComparator(String selectedSite, byte type) {
        this.type = type;
        this.selectedSite = selectedSite;
    }

    @Override
    public final int compare(final Object first, final Object second) {
        switch (this.type) {
            case 0:
                return ((Comparable) Integer.valueOf(FileNameParser.getFromSite(((ChannelItem2) first).title).equals(selectedSite) ? 0 : 1)).compareTo(
                        Integer.valueOf(FileNameParser.getFromSite(((ChannelItem2) second).title).equals(selectedSite) ? 0 : 1)
                );
            default:
                return ((Comparable) Integer.valueOf((Intrinsics.areEqual(((Identifiable) first).id, selectedSite) || (StringUtils2.isTmdbKey(selectedSite) && Intrinsics.areEqual(((Identifiable) first).id, "__tmdb"))) ? 0 : 1)).compareTo(
                        Integer.valueOf((Intrinsics.areEqual(((Identifiable) second).id, selectedSite) || (StringUtils2.isTmdbKey(selectedSite) && Intrinsics.areEqual(((Identifiable) second).id, "__tmdb"))) ? 0 : 1)
                );
        }
    }
}
