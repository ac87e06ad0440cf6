/*
 * Holds a left and top pair, either given or read from a RecyclerView item view, and getTypeCode
 * maps a few values of top to fixed codes.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class ViewBounds {
   public int left;
   public int top;

   public ViewBounds(int left, int top) {
      this.left = left;
      this.top = top;
   }

   public ViewBounds() {
   }

   public int getTypeCode() {
      // Only the listed values of top give a code: top 29 gives 12, and an unlisted value such as
      // 7 gives 0.
      switch (top) {
         case 2:
            return 10;
         case 5:
            return 11;
         case 22:
            return 1073741824;
         case 23:
            return 15;
         case 29:
            return 12;
         case 42:
            return 16;
         default:
            return 0;
      }
   }

   /**
    * Stores the left and top of holder.itemView.
    */
   public void captureBounds(RecyclerView.ViewHolder holder) {
      View view = holder.itemView;
      left = view.getLeft();
      top = view.getTop();
      view.getRight();
      view.getBottom();
   }

}
