/*
 * Back-press callback that acts on a kind code. Kind 0 finishes playback, kind 1 finishes or asks
 * to exit depending on closeOnBack, and any other kind defers to the main activity's handler.
 */
package unnamed;

import dev.belsara.app.MainActivity;
import dev.belsara.app.PlayerActivity;

public final class BackPressAction extends Config {
   public final byte kind;
   public final BaseActivity2 target;

   public BackPressAction(BaseActivity2 target, byte kind) {
      super(true);
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final void onBackPressed() {
      byte kind = this.kind;
      BaseActivity2 target = this.target;
      // target must be a PlayerActivity for kinds 0 and 1 and a MainActivity otherwise, or the
      // cast throws ClassCastException.
      switch (kind) {
         case 0: {
            PlayerActivity activity = (PlayerActivity) target;
            int flags = PlayerActivity.STABILITY_FLAGS;
            activity.finishPlayback();
            return;
         }
         case 1: {
            PlayerActivity activity = (PlayerActivity) target;
            if (activity.closeOnBack) {
               activity.finishPlayback();
            } else {
               activity.onExitRequested("system_back");
            }
            return;
         }
         default: {
            MainActivity activity = (MainActivity) target;
            int flags = MainActivity.STABILITY_FLAGS;
            activity.handleBackPressed();
            return;
         }
      }
   }

   /**
    * Passes false to the superclass rather than true, and fixes kind 0 so back finishes playback.
    */
   public BackPressAction(PlayerActivity activity) {
      super(false);
      this.kind = 0;
      this.target = activity;
   }
}
