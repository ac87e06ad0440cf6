/*
 * Holds a track's group, looked up once from TrackInfo.groups by index, with its track index and
 * label.
 */
package unnamed;

public final class IndexedItem2 {
   public final Object group;
   public final int trackIndex;
   public final String label;

   public IndexedItem2(TrackInfo tracks, int groupIndex, int trackIndex, String label) {
      this.group = tracks.groups.get(groupIndex);
      this.trackIndex = trackIndex;
      this.label = label;
   }
}
