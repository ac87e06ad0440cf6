/*
 * Value object for one row of a list. It carries its section, items, loading and interruption
 * flags, optional failure text and whether more items exist. Two rows are equal when every field
 * matches by value, except section, which must be the same object, matching how DIFF decides that
 * two rows are the same row.
 */
package unnamed;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

public final class ListRow {
   /**
    * How the search result list diffs its rows: a row stays the same row while it shows the same
    * source (the section, by identity), and is redrawn when anything else in it changed.
    */
   public static final DiffUtil.ItemCallback DIFF = new DiffUtil.ItemCallback() {
      @Override
      public boolean areItemsTheSame(Object oldItem, Object newItem) {
         return ((ListRow) oldItem).section == ((ListRow) newItem).section;
      }

      @Override
      public boolean areContentsTheSame(Object oldItem, Object newItem) {
         return oldItem.equals(newItem);
      }
   };

   public final String failure;
   public final boolean hasMore;
   public final boolean interrupted;
   public final List items;
   public final boolean loading;
   public final ChannelState section;

   public ListRow(ChannelState section, List items, boolean loading, boolean interrupted, String failure, boolean hasMore) {
      // Throws NullPointerException when items is null; failure alone may be null.
      items.getClass();
      this.section = section;
      this.items = items;
      this.loading = loading;
      this.interrupted = interrupted;
      this.failure = failure;
      this.hasMore = hasMore;
   }

   @Override
   public final boolean equals(Object other) {
      if(this != other) {
         if(other instanceof ListRow) {
            ListRow listRow = (ListRow) other;
            // Compared by reference, not equals, so rows for two equal but distinct section
            // objects are never equal.
            if(this.section != listRow.section) {
               return false;
            }

            if(Intrinsics.areEqual(this.items, listRow.items) && this.loading == listRow.loading && this.interrupted == listRow.interrupted && Intrinsics.areEqual(this.failure, listRow.failure) && this.hasMore == listRow.hasMore) {
               return true;
            }
         }

         return false;
      }

      return true;
   }

   @Override
   public final int hashCode() {
      // Each boolean adds 1231 when true and 1237 when false, the values Boolean.hashCode uses,
      // and each step multiplies by 31 before the next field is added.
      int hashCode0 = ((StringFormat.combineHash(this.section.hashCode() * 31, 31, this.items) + (this.loading ? 1231 : 1237)) * 31 + (this.interrupted ? 1231 : 1237)) * 31;
      // A null failure contributes 0 here.
      return (hashCode0 + (this.failure == null ? 0 : this.failure.hashCode())) * 31 + (this.hasMore ? 1231 : 1237);
   }

   @Override
   public final String toString() {
      return "Row(section=" + this.section + ", items=" + this.items + ", loading=" + this.loading + ", interrupted=" + this.interrupted + ", failure=" + this.failure + ", hasMore=" + this.hasMore + ")";
   }
}
