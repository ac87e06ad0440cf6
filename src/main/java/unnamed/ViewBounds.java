package unnamed;

import android.view.View;

public final class ViewBounds {
   public int left;
   public int top;

   public ViewBounds(int left, int top) {
      this.left = left;
      this.top = top;
   }

   public ViewBounds() {
   }

   /**
    * Maps the value in top to a code. Unlisted values give 0, and 22 gives 1 << 30.
    */
   public int getTypeCode() {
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
    * Stores the left and top of holder.a.
    */
   public void captureBounds(sq1 holder) {
      View view = holder.a;
      left = view.getLeft();
      top = view.getTop();
      view.getRight();
      view.getBottom();
   }

}
