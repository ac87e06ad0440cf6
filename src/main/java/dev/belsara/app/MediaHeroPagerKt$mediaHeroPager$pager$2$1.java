/*
 * LinearLayoutManager, non-reversed, whose smooth scrolls are driven by a fresh
 * LinearSmoothScroller built from the stored context.
 */
package dev.belsara.app;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public final class MediaHeroPagerKt$mediaHeroPager$pager$2$1 extends LinearLayoutManager {
   /**
    * Kept because building a LinearSmoothScroller in smoothScrollToPosition needs a context.
    */
   public final Context context;

   public MediaHeroPagerKt$mediaHeroPager$pager$2$1(Context context) {
      super(context, 0, false);
      this.context = context;
   }

   @Override
   public final void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
      // Each smooth scroll uses a new LinearSmoothScroller aimed at the requested position,
      // replacing the default scroller.
      RecyclerView.SmoothScroller scroller = new LinearSmoothScroller(this.context);
      // The state argument is not used; only the position is passed on.
      scroller.setTargetPosition(position);
      this.startSmoothScroll(scroller);
   }
}
