/*
 * Runnable acting on a BannerOverlay. Type 0 hides its messageView with visibility 8 (GONE), and
 * any other type calls reset.
 */
package unnamed;

public final class ViewTask implements Runnable {
   public final byte type;
   public final BannerOverlay target;

   public ViewTask(BannerOverlay target, byte type) {
      this.type = type;
      this.target = target;
   }

   @Override
   public final void run() {
      switch(this.type) {
         case 0: {
            this.target.messageView.setVisibility(8);
            return;
         }
         default: {
            this.target.reset();
         }
      }
   }
}
