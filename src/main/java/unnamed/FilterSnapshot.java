/*
 * Keeps the values of a FilterRequest fixed and moves them three ways: the constructor reads the
 * builder, buildUpon gives back a builder seeded from the snapshot, and asBundle with fromBundle
 * turn it into a Bundle and back under fixed string keys. The two Bundle methods must agree on
 * every key, because fromBundle silently falls back when a key is missing. equals and hashCode
 * walk the same field list, so snapshots can serve as hash keys and a changed set of parameters
 * can be told apart by comparison.
 */
package unnamed;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Immutable track selection parameters, built by FilterRequest: size and rate bounds, preferred
 * MIME types and languages (the string lists), flags, the forced selections per track group
 * (filters, also named attributes) and the disabled track types (flags).
 */
public final class FilterSnapshot {
    /**
     * Sixteen ints, eight booleans and eight lists follow. Their Bundle keys are literal strings
     * equal to the field names, so renaming a field keeps its old key unless asBundle and
     * fromBundle are both edited.
     */
    public final int minPrimary;
    public final int minSecondary;
    public final int minTertiary;
    public final int minQuaternary;
    public final int maxPrimary;
    public final int maxSecondary;
    public final int maxTertiary;
    public final int maxQuaternary;
    public final int boundPrimary;
    public final int boundSecondary;
    public final int sortMode;
    public final int secondaryMode;
    public final int secondaryLimit;
    public final int tertiaryLimit;
    public final int page;
    public final int selectionMask;
    public final boolean enabled;
    public final boolean ordered;
    public final boolean reverse;
    public final boolean allowAll;
    public final boolean flagD;
    public final boolean flagE;
    public final boolean flagF;
    public final boolean flagG;
    /**
     * The lists are assigned by reference, not copied; asBundle writes each as a string list, so
     * their elements are expected to be strings.
     */
    public final ImmutableList includeFilter;
    public final ImmutableList excludeFilter;
    public final ImmutableList searchFilter;
    public final ImmutableList secondaryFilter;
    public final ImmutableList tertiaryFilter;
    public final ImmutableList quaternaryFilter;
    public final ImmutableList tagFilter;
    public final ImmutableList extraFilter;
    /**
     * Has no key of its own: asBundle splits it into offloadMode, gaplessSupportRequired and
     * speedChangeSupportRequired, and fromBundle rebuilds it from those three.
     */
    public final MatchMode tagMatch;
    /**
     * filters and attributes refer to one map, whose values are FilterEntry objects that each
     * carry their own group key.
     */
    public final ImmutableMap filters;
    public final ImmutableMap attributes;
    /**
     * Holds track type integers; asBundle unboxes each element as an Integer, so an element of any
     * other type would throw ClassCastException there.
     */
    public final Set flags;

    /**
     * No field is checked for null; a null list or tagMatch is stored as is and fails later in
     * asBundle, equals or hashCode, while a null flag set throws NullPointerException here in the
     * HashSet copy.
     */
    public FilterSnapshot(FilterRequest request) {
        this.minPrimary = request.minPrimary;
        this.minSecondary = request.minSecondary;
        this.minTertiary = request.minTertiary;
        this.minQuaternary = request.minQuaternary;
        this.maxPrimary = request.maxPrimary;
        this.maxSecondary = request.maxSecondary;
        this.maxTertiary = request.maxTertiary;
        this.maxQuaternary = request.maxQuaternary;
        this.boundPrimary = request.boundPrimary;
        this.boundSecondary = request.boundSecondary;
        this.sortMode = request.sortMode;
        this.secondaryMode = request.secondaryMode;
        this.secondaryLimit = request.secondaryLimit;
        this.tertiaryLimit = request.tertiaryLimit;
        this.page = request.page;
        this.selectionMask = request.selectionMask;
        this.enabled = request.enabled;
        this.ordered = request.ordered;
        this.reverse = request.reverse;
        this.allowAll = request.allowAll;
        this.flagD = request.flagD;
        this.flagE = request.flagE;
        this.flagF = request.flagF;
        this.flagG = request.flagG;
        this.includeFilter = request.includeFilter;
        this.excludeFilter = request.excludeFilter;
        this.searchFilter = request.searchFilter;
        this.secondaryFilter = request.secondaryFilter;
        this.tertiaryFilter = request.tertiaryFilter;
        this.quaternaryFilter = request.quaternaryFilter;
        this.tagFilter = request.tagFilter;
        this.extraFilter = request.extraFilter;
        this.tagMatch = request.tagMatch;
        this.filters = ImmutableMap.copyOf(request.attributes);
        // attributes is only a second name for the same map, so equals and hashCode compare
        // filters alone and asBundle writes the map once.
        this.attributes = this.filters;
        // Copying into a new HashSet detaches the snapshot from request.flags, and the
        // unmodifiable wrapper makes add or remove on this set throw
        // UnsupportedOperationException.
        this.flags = Collections.unmodifiableSet(new HashSet(request.flags));
    }

    /** A builder that starts from these parameters. */
    public final FilterRequest buildUpon() {
        // Every field here is final, so edits on the returned builder cannot reassign what this
        // snapshot holds.
        FilterRequest request = new FilterRequest();
        request.copyFrom(this);
        return request;
    }

    /** The parameters as a Bundle for a remote controller: each value under its field's name. */
    public final Bundle asBundle() {
        // Every key is written with nothing skipped, so each key that fromBundle reads is present
        // in a Bundle made here.
        Bundle bundle = new Bundle();
        bundle.putInt("minPrimary", this.minPrimary);
        bundle.putInt("minSecondary", this.minSecondary);
        bundle.putInt("minTertiary", this.minTertiary);
        bundle.putInt("minQuaternary", this.minQuaternary);
        bundle.putInt("maxPrimary", this.maxPrimary);
        bundle.putInt("maxSecondary", this.maxSecondary);
        bundle.putInt("maxTertiary", this.maxTertiary);
        bundle.putInt("maxQuaternary", this.maxQuaternary);
        bundle.putInt("boundPrimary", this.boundPrimary);
        bundle.putInt("boundSecondary", this.boundSecondary);
        bundle.putInt("sortMode", this.sortMode);
        bundle.putInt("secondaryMode", this.secondaryMode);
        bundle.putInt("secondaryLimit", this.secondaryLimit);
        bundle.putInt("tertiaryLimit", this.tertiaryLimit);
        bundle.putInt("page", this.page);
        bundle.putInt("selectionMask", this.selectionMask);
        bundle.putBoolean("enabled", this.enabled);
        bundle.putBoolean("ordered", this.ordered);
        bundle.putBoolean("reverse", this.reverse);
        bundle.putBoolean("allowAll", this.allowAll);
        bundle.putBoolean("flagD", this.flagD);
        bundle.putBoolean("flagE", this.flagE);
        bundle.putBoolean("flagF", this.flagF);
        bundle.putBoolean("flagG", this.flagG);
        // Each list goes into a new ArrayList because putStringArrayList takes that type; an empty
        // list is still written, so the key is present and reads back as an empty list.
        bundle.putStringArrayList("includeFilter", new ArrayList(this.includeFilter));
        bundle.putStringArrayList("excludeFilter", new ArrayList(this.excludeFilter));
        bundle.putStringArrayList("searchFilter", new ArrayList(this.searchFilter));
        bundle.putStringArrayList("secondaryFilter", new ArrayList(this.secondaryFilter));
        bundle.putStringArrayList("tertiaryFilter", new ArrayList(this.tertiaryFilter));
        bundle.putStringArrayList("quaternaryFilter", new ArrayList(this.quaternaryFilter));
        bundle.putStringArrayList("tagFilter", new ArrayList(this.tagFilter));
        bundle.putStringArrayList("extraFilter", new ArrayList(this.extraFilter));
        bundle.putInt("offloadMode", this.tagMatch.offloadMode);
        bundle.putBoolean("gaplessSupportRequired", this.tagMatch.gaplessSupportRequired);
        bundle.putBoolean("speedChangeSupportRequired", this.tagMatch.speedChangeSupportRequired);
        // Only the map's values are written, since each FilterEntry carries its group key. An
        // entry for group g with type 2 and tracks 0 and 3 becomes a Bundle with group=g, type=2,
        // tracks=[0, 3].
        ArrayList overrides = new ArrayList();
        Iterator it = this.filters.valuesView().iterator();
        while (it.hasNext()) {
            FilterEntry entry = (FilterEntry) it.next();
            Bundle item = new Bundle();
            item.putString("group", entry.key.name);
            item.putInt("type", entry.key.type);
            ArrayList indices = new ArrayList(entry.value);
            item.putIntegerArrayList("tracks", indices);
            overrides.add(item);
        }
        bundle.putParcelableArrayList("overrides", overrides);
        // The set becomes an int array in its iteration order, which a HashSet does not fix;
        // fromBundle adds the values back into a set, so the order is irrelevant.
        int[] disabled = new int[this.flags.size()];
        int i = 0;
        for (Object type : this.flags) {
            disabled[i++] = (Integer) type;
        }
        bundle.putIntArray("disabledTrackTypes", disabled);
        return bundle;
    }

    /**
     * The parameters that asBundle wrote; a missing value keeps the default. An override names its
     * track group only (no formats), so the session looks the group up by name before use.
     */
    public static FilterSnapshot fromBundle(Bundle bundle) {
        // Starts from a new builder and passes each current builder value as the fallback, so a
        // Bundle lacking the page key leaves r.page at the builder's default rather than zero.
        FilterRequest r = new FilterRequest();
        r.minPrimary = bundle.getInt("minPrimary", r.minPrimary);
        r.minSecondary = bundle.getInt("minSecondary", r.minSecondary);
        r.minTertiary = bundle.getInt("minTertiary", r.minTertiary);
        r.minQuaternary = bundle.getInt("minQuaternary", r.minQuaternary);
        r.maxPrimary = bundle.getInt("maxPrimary", r.maxPrimary);
        r.maxSecondary = bundle.getInt("maxSecondary", r.maxSecondary);
        r.maxTertiary = bundle.getInt("maxTertiary", r.maxTertiary);
        r.maxQuaternary = bundle.getInt("maxQuaternary", r.maxQuaternary);
        r.boundPrimary = bundle.getInt("boundPrimary", r.boundPrimary);
        r.boundSecondary = bundle.getInt("boundSecondary", r.boundSecondary);
        r.sortMode = bundle.getInt("sortMode", r.sortMode);
        r.secondaryMode = bundle.getInt("secondaryMode", r.secondaryMode);
        r.secondaryLimit = bundle.getInt("secondaryLimit", r.secondaryLimit);
        r.tertiaryLimit = bundle.getInt("tertiaryLimit", r.tertiaryLimit);
        r.page = bundle.getInt("page", r.page);
        r.selectionMask = bundle.getInt("selectionMask", r.selectionMask);
        r.enabled = bundle.getBoolean("enabled", r.enabled);
        r.ordered = bundle.getBoolean("ordered", r.ordered);
        r.reverse = bundle.getBoolean("reverse", r.reverse);
        r.allowAll = bundle.getBoolean("allowAll", r.allowAll);
        r.flagD = bundle.getBoolean("flagD", r.flagD);
        r.flagE = bundle.getBoolean("flagE", r.flagE);
        r.flagF = bundle.getBoolean("flagF", r.flagF);
        r.flagG = bundle.getBoolean("flagG", r.flagG);
        // Unlike the scalars, a missing list key yields an empty list, replacing whatever list the
        // new builder started with.
        r.includeFilter = stringList(bundle, "includeFilter");
        r.excludeFilter = stringList(bundle, "excludeFilter");
        r.searchFilter = stringList(bundle, "searchFilter");
        r.secondaryFilter = stringList(bundle, "secondaryFilter");
        r.tertiaryFilter = stringList(bundle, "tertiaryFilter");
        r.quaternaryFilter = stringList(bundle, "quaternaryFilter");
        r.tagFilter = stringList(bundle, "tagFilter");
        r.extraFilter = stringList(bundle, "extraFilter");
        // A missing part of the match mode falls back to 0 or false, not to the builder's default
        // tagMatch.
        r.tagMatch = new MatchMode(bundle.getInt("offloadMode", 0), bundle.getBoolean("gaplessSupportRequired", false),
                bundle.getBoolean("speedChangeSupportRequired", false));
        // Without an overrides key no entries are added; each element is read as a Bundle, the
        // shape that asBundle writes.
        ArrayList overrides = bundle.getParcelableArrayList("overrides");
        if (overrides != null) {
            for (Object item : overrides) {
                Bundle override = (Bundle) item;
                ArrayList tracks = override.getIntegerArrayList("tracks");
                // A missing group name becomes the empty string, a missing type becomes -1 and
                // missing tracks become an empty list, so even an incomplete override still
                // becomes an entry.
                r.addEntry(new FilterEntry(new EntryKey(override.getString("group", ""), override.getInt("type", -1)),
                        ImmutableList.copyOf(tracks == null ? new ArrayList() : tracks)));
            }
        }
        // The disabled types are added to the new builder's flag set, so any types it already held
        // stay alongside them.
        int[] disabled = bundle.getIntArray("disabledTrackTypes");
        if (disabled != null) {
            for (int type : disabled) {
                r.flags.add(type);
            }
        }
        return r.build();
    }

    private static ImmutableList stringList(Bundle bundle, String key) {
        ArrayList values = bundle.getStringArrayList(key);
        return values == null ? ImmutableArrayList.EMPTY : ImmutableList.copyOf(values);
    }

    /**
     * Compares every field except attributes, which is the same map as filters; the lists, the
     * map, the set and tagMatch use their own equals.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FilterSnapshot)) {
            return false;
        }
        FilterSnapshot o = (FilterSnapshot) obj;
        return this.minPrimary == o.minPrimary 
                && this.minSecondary == o.minSecondary 
                && this.minTertiary == o.minTertiary 
                && this.minQuaternary == o.minQuaternary 
                && this.maxPrimary == o.maxPrimary 
                && this.maxSecondary == o.maxSecondary 
                && this.maxTertiary == o.maxTertiary 
                && this.maxQuaternary == o.maxQuaternary 
                && this.boundPrimary == o.boundPrimary 
                && this.boundSecondary == o.boundSecondary 
                && this.sortMode == o.sortMode 
                && this.secondaryMode == o.secondaryMode 
                && this.secondaryLimit == o.secondaryLimit 
                && this.tertiaryLimit == o.tertiaryLimit 
                && this.page == o.page 
                && this.selectionMask == o.selectionMask 
                && this.enabled == o.enabled 
                && this.ordered == o.ordered 
                && this.reverse == o.reverse 
                && this.allowAll == o.allowAll 
                && this.flagD == o.flagD 
                && this.flagE == o.flagE 
                && this.flagF == o.flagF 
                && this.flagG == o.flagG 
                && this.includeFilter.equals(o.includeFilter) 
                && this.excludeFilter.equals(o.excludeFilter) 
                && this.searchFilter.equals(o.searchFilter) 
                && this.secondaryFilter.equals(o.secondaryFilter) 
                && this.tertiaryFilter.equals(o.tertiaryFilter) 
                && this.quaternaryFilter.equals(o.quaternaryFilter) 
                && this.tagFilter.equals(o.tagFilter) 
                && this.extraFilter.equals(o.extraFilter) 
                && this.tagMatch.equals(o.tagMatch) 
                && this.filters.equals(o.filters) 
                && this.flags.equals(o.flags);
    }

    /**
     * Folds in the same fields as equals, multiplying by 31 before each, with booleans counted as
     * 1 or 0 and int overflow wrapping silently, so equal snapshots hash alike. With the first two
     * ints at 2 and 5, h goes 1, 33, 1028.
     */
    @Override
    public final int hashCode() {
        int h = 1;
        h = h * 31 + this.minPrimary;
        h = h * 31 + this.minSecondary;
        h = h * 31 + this.minTertiary;
        h = h * 31 + this.minQuaternary;
        h = h * 31 + this.maxPrimary;
        h = h * 31 + this.maxSecondary;
        h = h * 31 + this.maxTertiary;
        h = h * 31 + this.maxQuaternary;
        h = h * 31 + this.boundPrimary;
        h = h * 31 + this.boundSecondary;
        h = h * 31 + this.sortMode;
        h = h * 31 + this.secondaryMode;
        h = h * 31 + this.secondaryLimit;
        h = h * 31 + this.tertiaryLimit;
        h = h * 31 + this.page;
        h = h * 31 + this.selectionMask;
        h = h * 31 + (this.enabled ? 1 : 0);
        h = h * 31 + (this.ordered ? 1 : 0);
        h = h * 31 + (this.reverse ? 1 : 0);
        h = h * 31 + (this.allowAll ? 1 : 0);
        h = h * 31 + (this.flagD ? 1 : 0);
        h = h * 31 + (this.flagE ? 1 : 0);
        h = h * 31 + (this.flagF ? 1 : 0);
        h = h * 31 + (this.flagG ? 1 : 0);
        h = h * 31 + this.includeFilter.hashCode();
        h = h * 31 + this.excludeFilter.hashCode();
        h = h * 31 + this.searchFilter.hashCode();
        h = h * 31 + this.secondaryFilter.hashCode();
        h = h * 31 + this.tertiaryFilter.hashCode();
        h = h * 31 + this.quaternaryFilter.hashCode();
        h = h * 31 + this.tagFilter.hashCode();
        h = h * 31 + this.extraFilter.hashCode();
        h = h * 31 + this.tagMatch.hashCode();
        h = h * 31 + this.filters.hashCode();
        h = h * 31 + this.flags.hashCode();
        return h;
    }
}
