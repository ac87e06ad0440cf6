/*
 * Immutable ordered list of EntryKey groups with a length, index lookup, and value equality and
 * hashing based on the list contents.
 */
package unnamed;

/** An array of {@link EntryKey}s. */
public final class TrackGroupArray {

  public static final TrackGroupArray EMPTY = new TrackGroupArray();

  /**
   * Integer.toString(0, 36) is the string "0".
   */
  public static final String RADIX36_ZERO = Integer.toString(0, 36);

  /** The number of groups in the array. Greater than or equal to zero. */
  public final int length;

  public final ImmutableArrayList trackGroups;

  // Lazily initialized hashcode.
  public int cachedHash;

  public TrackGroupArray(EntryKey... trackGroups) {
    this.trackGroups = ImmutableList.of((Object[]) trackGroups);
    this.length = trackGroups.length;
    // Compares every pair once, so construction is quadratic in the group count. A duplicate, such
    // as indices 0 and 2 in [a, b, a], is only logged through MediaUtils.logError and is still
    // kept.
    int groupIndex = 0;
    while (groupIndex < this.trackGroups.size()) {
      int index = groupIndex + 1;
      for (int i = index; i < this.trackGroups.size(); ++i) {
        if (this.trackGroups.get(groupIndex).equals(this.trackGroups.get(i))) {
          MediaUtils.logError(
            "TrackGroupArray",
            "",
           new IllegalArgumentException("Multiple identical TrackGroups added to one TrackGroupArray.")
          );
        }
      }
      groupIndex = index;
    }
  }

  public EntryKey getTrackGroup(int index) {
    return (EntryKey) trackGroups.get(index);
  }

  /** Returns the index of a track group in the array. */
  public int indexOfTrackGroup(EntryKey group) {
    int index = this.trackGroups.indexOf(group);
    return index >= 0 ? index : -1;
  }

  @Override
  public int hashCode() {
    int result = this.cachedHash;
    // 0 marks an uncomputed hash, so a list whose real hash is 0 is rehashed on every call; the
    // cache relies on trackGroups never changing.
    if (result == 0) {
      result = this.trackGroups.hashCode();
      this.cachedHash = result;
    }
    return result;
  }

  @Override
  public boolean equals(Object obj) {
      if (this != obj) {
          if (obj != null) {
              Class type = obj.getClass();
              // Requires the exact class, so only another TrackGroupArray with the same groups in
              // the same order is equal.
              if (TrackGroupArray.class == type) {
                  TrackGroupArray other = (TrackGroupArray) obj;
                  return this.length == other.length && this.trackGroups.equals(other.trackGroups);
              }
          }
          return false;
      }
      return true;
  }

  @Override
  public String toString() {
      return trackGroups.toString();
  }
}
