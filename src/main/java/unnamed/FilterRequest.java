/*
 * A mutable, fluent builder for a FilterSnapshot. It holds numeric bounds, ImmutableList filters,
 * boolean switches, a set of integer flags and a map of FilterEntry objects keyed by EntryKey.
 * Setters return this for chaining, and build hands the whole builder to FilterSnapshot. copyFrom
 * loads every field back from a snapshot, copying the flag set and attribute map into new
 * collections so later edits here leave the snapshot's collections unchanged.
 */
package unnamed;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

public class FilterRequest {
    /**
     * The no-argument constructor leaves minimums at 0 and sets the matching maximums, bounds and
     * limits to Integer.MAX_VALUE.
     */
    public int minPrimary;
    public int minSecondary;
    public int minTertiary;
    public int minQuaternary;
    public int maxPrimary;
    public int maxSecondary;
    public int maxTertiary;
    public int maxQuaternary;
    public int boundPrimary;
    public int boundSecondary;
    public boolean enabled;
    public boolean ordered;
    public ImmutableList includeFilter;
    public ImmutableList excludeFilter;
    public ImmutableList searchFilter;
    public int sortMode;
    public ImmutableList secondaryFilter;
    public ImmutableList tertiaryFilter;
    public int secondaryMode;
    public int secondaryLimit;
    public int tertiaryLimit;
    public ImmutableList quaternaryFilter;
    public MatchMode tagMatch;
    public boolean reverse;
    public ImmutableList tagFilter;
    public int page;
    /**
     * Starts true and is cleared by setTagFilter, clearTagFilter and resetPage.
     */
    public boolean allowAll;
    public ImmutableList extraFilter;
    public int selectionMask;
    public boolean flagD;
    public boolean flagE;
    public boolean flagF;
    public boolean flagG;
    /**
     * Keyed by each entry's EntryKey, so a key holds at most one entry.
     */
    public HashMap attributes;
    public HashSet flags;

    public FilterRequest() {
        maxPrimary = Integer.MAX_VALUE;
        maxSecondary = Integer.MAX_VALUE;
        maxTertiary = Integer.MAX_VALUE;
        maxQuaternary = Integer.MAX_VALUE;
        boundPrimary = Integer.MAX_VALUE;
        boundSecondary = Integer.MAX_VALUE;
        enabled = true;
        ordered = true;
        // Every filter starts as the same shared empty list.
        ImmutableArrayList empty = ImmutableArrayList.EMPTY;
        includeFilter = empty;
        excludeFilter = empty;
        searchFilter = empty;
        sortMode = 0;
        secondaryFilter = empty;
        tertiaryFilter = empty;
        secondaryMode = 0;
        secondaryLimit = Integer.MAX_VALUE;
        tertiaryLimit = Integer.MAX_VALUE;
        quaternaryFilter = empty;
        tagMatch = MatchMode.DEFAULT;
        reverse = false;
        tagFilter = empty;
        page = 0;
        allowAll = true;
        extraFilter = empty;
        selectionMask = 0;
        flagD = false;
        flagE = false;
        flagF = false;
        flagG = false;
        attributes = new HashMap();
        flags = new HashSet();
    }

    /**
     * Normalizes each string with TextNormalizer, keeping input order; an empty array gives an
     * empty list.
     */
    public static ImmutableArrayList buildFilter(String[] strArr) {
        RenderBuilder builder = ImmutableList.builder();
        for (String str : strArr) {
            builder.add(TextNormalizer.normalize(str));
        }
        return builder.build();
    }

    /**
     * Replaces any entry with the same key but keeps other entries of the same type, unlike
     * setEntry.
     */
    public void addEntry(FilterEntry entry) {
        this.attributes.put(entry.key, entry);
    }

    public FilterSnapshot build() {
        return new FilterSnapshot(this);
    }

    public FilterRequest clearEntries() {
        this.attributes.clear();
        return this;
    }

    /**
     * Removing through the iterator avoids ConcurrentModificationException while scanning the
     * values.
     */
    public FilterRequest removeEntriesOfType(int i) {
        Iterator it = this.attributes.values().iterator();
        while (it.hasNext()) {
            if (((FilterEntry) it.next()).key.type == i) {
                it.remove();
            }
        }
        return this;
    }

    public final void copyFrom(FilterSnapshot snapshot) {
        this.maxPrimary = snapshot.maxPrimary;
        this.maxSecondary = snapshot.maxSecondary;
        this.maxTertiary = snapshot.maxTertiary;
        this.maxQuaternary = snapshot.maxQuaternary;
        this.minPrimary = snapshot.minPrimary;
        this.minSecondary = snapshot.minSecondary;
        this.minTertiary = snapshot.minTertiary;
        this.minQuaternary = snapshot.minQuaternary;
        this.boundPrimary = snapshot.boundPrimary;
        this.boundSecondary = snapshot.boundSecondary;
        this.enabled = snapshot.enabled;
        this.ordered = snapshot.ordered;
        this.excludeFilter = snapshot.excludeFilter;
        this.includeFilter = snapshot.includeFilter;
        this.searchFilter = snapshot.searchFilter;
        this.sortMode = snapshot.sortMode;
        this.secondaryFilter = snapshot.secondaryFilter;
        this.secondaryMode = snapshot.secondaryMode;
        this.tertiaryFilter = snapshot.tertiaryFilter;
        this.secondaryLimit = snapshot.secondaryLimit;
        this.tertiaryLimit = snapshot.tertiaryLimit;
        this.quaternaryFilter = snapshot.quaternaryFilter;
        this.tagMatch = snapshot.tagMatch;
        this.reverse = snapshot.reverse;
        this.tagFilter = snapshot.tagFilter;
        this.page = snapshot.page;
        this.allowAll = snapshot.allowAll;
        this.extraFilter = snapshot.extraFilter;
        this.selectionMask = snapshot.selectionMask;
        this.flagD = snapshot.flagD;
        this.flagE = snapshot.flagE;
        this.flagF = snapshot.flagF;
        this.flagG = snapshot.flagG;
        this.flags = new HashSet(snapshot.flags);
        this.attributes = new HashMap(snapshot.attributes);
    }

    /**
     * In two's complement, -3 has every bit set except the bit worth 2; its low byte is 11111101.
     */
    public FilterRequest setMaskExceptTwo() {
        this.selectionMask = -3;
        return this;
    }

    /**
     * Entries of the same key type are removed first, so afterwards this entry is the only one of
     * its type.
     */
    public FilterRequest setEntry(FilterEntry entry) {
        EntryKey key = entry.key;
        removeEntriesOfType(key.type);
        this.attributes.put(key, entry);
        return this;
    }

    public FilterRequest clearTagFilter() {
        // Calling setTagFilter with no arguments stores an empty list and, like any tag change,
        // clears allowAll.
        return setTagFilter();
    }

    public FilterRequest setTagFilter(String... strArr) {
        this.tagFilter = buildFilter(strArr);
        this.allowAll = false;
        return this;
    }

    public FilterRequest resetPage() {
        this.page = 0;
        this.allowAll = false;
        return this;
    }

    /**
     * The int is boxed to Integer, so add and remove act on the value itself.
     */
    public FilterRequest setFlag(int i, boolean z) {
        HashSet hashSet = this.flags;
        if (z) {
            hashSet.add(i);
        } else {
            hashSet.remove(i);
        }
        return this;
    }

    /**
     * Leaves every field at its Java default (0, false or null), including attributes and flags.
     * Methods that use those collections therefore need copyFrom, which assigns every field, to
     * run first.
     */
    public FilterRequest(int i) {
    }
}
