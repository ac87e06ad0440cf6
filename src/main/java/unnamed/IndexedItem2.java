package unnamed;

public final class IndexedItem2 {
   public final TrackGroupInfo item;
   public final int trackIndex;
   public final String label;

   /**
    * groupIndex must refer to an existing entry of tracks.groups.
    */
   public IndexedItem2(TracksInfo tracks, int groupIndex, int trackIndex, String label) {
      this.item = (TrackGroupInfo) tracks.groups.get(groupIndex);
      this.trackIndex = trackIndex;
      this.label = label;
   }
}
