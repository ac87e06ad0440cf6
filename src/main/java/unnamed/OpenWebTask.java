/*
 * A task bound to one web rule and one media entry, keyed as "web:" plus the rule id. Variant 0
 * toggles that favourite on the activity and returns Unit; any other variant returns whether the
 * activity has that setting.
 */
package unnamed;

import kotlin.Unit;

import dev.belsara.app.MainActivity;

public final class OpenWebTask implements Task {
   public final byte variant;
   public final MainActivity activity;
   public final WebRule item;
   public final MediaEntry target;

   public OpenWebTask(MainActivity activity, WebRule item, MediaEntry target, byte variant) {
      this.variant = variant;
      this.activity = activity;
      this.item = item;
      this.target = target;
   }

   @Override
   public final Object run() {
      byte variant = this.variant;
      MediaEntry target = this.target;
      WebRule item = this.item;
      MainActivity activity = this.activity;
      switch(variant) {
         case 0:
            int margin = MainActivity.BASE_MARGIN_DP;
            // For example, a rule with id 7 gives the key web:7.
            activity.toggleFavorite(target, "web:" + item.id);
            return Unit.INSTANCE;
         default:
            margin = MainActivity.BASE_MARGIN_DP;
            return activity.hasSetting(target, "web:" + item.id);
      }
   }
}
