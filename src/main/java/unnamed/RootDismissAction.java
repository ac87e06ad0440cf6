/*
 * Runs one of two actions on a PlaybackSettingsPanel: kind 0 shows its options controller, and any
 * other kind dismisses the panel's dialog.
 */
package unnamed;

public final class RootDismissAction implements Task {
   public final byte kind;
   public final PlaybackSettingsPanel panel;

   public RootDismissAction(PlaybackSettingsPanel panel, byte kind) {
      this.kind = kind;
      this.panel = panel;
   }

   @Override
   public final Object run() {
      byte kind = this.kind;
      VoidResult result = VoidResult.INSTANCE;
      PlaybackSettingsPanel panel = this.panel;
      switch (kind) {
         case 0:
            RootView root = panel.optionsController;
            // A controller that has not been set is reported through Intrinsics under the name
            // showRoot instead of being shown.
            if (root == null) {
               Intrinsics.throwUninitialized("showRoot");
               throw null;
            }

            root.show();
            return result;
         default:
            panel.dialog.dismiss();
            return result;
      }
   }
}
