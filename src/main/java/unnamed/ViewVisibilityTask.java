/*
 * A task that shows or hides an episode row's title view according to variant and returns Unit.
 */
package unnamed;

import kotlin.Unit;

public final class ViewVisibilityTask implements Task {
   public final byte variant;
   public final EpisodeRowHolder holder;

   public ViewVisibilityTask(EpisodeRowHolder holder, byte variant) {
      this.variant = variant;
      this.holder = holder;
   }

   // Variant 0 shows the title view, any other variant hides it.
   @Override
   public final Object run() {
      byte variant = this.variant;
      Unit unit = Unit.INSTANCE;
      EpisodeRowHolder holder = this.holder;
      switch(variant) {
         case 0:
            // 0 is VISIBLE.
            holder.titleView.setVisibility(0);
            break;
         default:
            // 4 is INVISIBLE, so the view keeps its layout space instead of collapsing as GONE
            // would.
            holder.titleView.setVisibility(4);
      }

      return unit;
   }
}
