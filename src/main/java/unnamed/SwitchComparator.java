/*
 * Comparator whose ordering rule is picked by mode, with the target object supplying the data that
 * rule needs. The modes cover files, channel names by collator, channels by a stored order map,
 * guide names by their first display alias, and int ids by a boolean predicate.
 */
package unnamed;

import java.io.File;
import java.text.Collator;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;

public final class SwitchComparator implements Comparator {
    public final byte mode;
    public final Object target;

    public SwitchComparator(Object target, byte mode) {
        this.mode = mode;
        this.target = target;
    }



    @Override
    public final int compare(final Object x, final Object y) {
        int mode = this.mode;
        Object target = this.target;
        switch (mode) {
            case 0: {
                Comparator n;
                // Mode 0 uses the target comparator first and breaks ties by file name.
                int a = ((n = (Comparator) target).compare(x, y));
                return (a != 0) ? a : ArrayConstants.compareValues(((File) x).getName(), ((File) y).getName());
            }
            case 1: {
                final Collator collator;
                // Compares channel names in the target Collator's locale-aware order.
                return (collator = (Collator) target).compare(((M3uChannelRef) x).channel.name, ((M3uChannelRef) y).channel.name);
            }
            case 2: {
                // Entries missing from the order map sort last
                LinkedHashMap order = (LinkedHashMap) target;
                Integer firstIndex = (Integer) order.get(((M3uChannelRef) x).buildKey());
                // For example, with order {k1=0, k2=3}, k2 against an unlisted key compares 3 with
                // Integer.MAX_VALUE, so the unlisted key goes after; two unlisted keys compare as
                // equal.
                Integer firstValue = firstIndex != null ? firstIndex.intValue() : Integer.MAX_VALUE;
                Integer secondIndex = (Integer) order.get(((M3uChannelRef) y).buildKey());
                return firstValue.compareTo(Integer.valueOf(secondIndex != null ? secondIndex.intValue() : Integer.MAX_VALUE));
            }
            case 3: {
                // Compare by the first alias of each name, falling back to the name itself
                String first = (String) x;
                // A name with no alias list, or whose list yields no first alias, is compared as
                // itself.
                LinkedHashMap aliases = ((GuideDocument) target).displayNames;
                List firstAliases = (List) aliases.get(first);
                if (firstAliases != null) {
                    String alias = (String) CollectionUtils.firstOrNull(firstAliases);
                    if (alias != null) {
                        first = alias;
                    }
                }
                String second = (String) y;
                List secondAliases = (List) aliases.get(second);
                if (secondAliases != null) {
                    String alias = (String) CollectionUtils.firstOrNull(secondAliases);
                    if (alias != null) {
                        second = alias;
                    }
                }
                return ArrayConstants.compareValues(first, second);
            }
            default: {
                // Sections that the home feed's shelfVisibility hides sort first
                int firstValue = ((Number) x).intValue();
                Callback2 predicate = ((HomeFeedView) target).shelfVisibility;
                // Maps each id to 1 when the predicate returns true and to 0 otherwise, so ids for
                // which it returns false come first.
                return Integer.valueOf(((Boolean) predicate.invoke(Integer.valueOf(firstValue))).booleanValue() ? 1 : 0)
                        .compareTo(Integer.valueOf(((Boolean) predicate.invoke(Integer.valueOf(((Number) y).intValue()))).booleanValue() ? 1 : 0));
            }
        }
    }
}
