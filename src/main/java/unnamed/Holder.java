/*
 * Holds one publicly settable reference to an EntryCache.
 */
package unnamed;

public final class Holder {
    public EntryCache target;
}
