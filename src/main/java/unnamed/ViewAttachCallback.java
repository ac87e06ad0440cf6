/*
 * Listener that, on each attach of its view to a window, posts a call to
 * CatalogueCardLayout.bindCard. The call passes the container, index, context, title and subtitle
 * views, binding, row and badge views captured at construction. Posting runs the bind on the
 * view's message queue after the attach pass instead of inside it. Detaching does nothing.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class ViewAttachCallback implements View.OnAttachStateChangeListener {
      public final FrameLayout container;
      public final int index;
      public final Context appContext;
      public final TextView titleView;
      public final TextView subtitleView;
      public final CatalogueHolder binding;
      public final LinearLayout row;
      public final FrameLayout badgeFrame;
      public final TextView badgeView;

      public ViewAttachCallback(
            FrameLayout container, int index, Context appContext, TextView titleView, TextView subtitleView, CatalogueHolder binding, LinearLayout row, FrameLayout badgeFrame, TextView badgeView
      ) {
         this.container = container;
         this.index = index;
         this.appContext = appContext;
         this.titleView = titleView;
         this.subtitleView = subtitleView;
         this.binding = binding;
         this.row = row;
         this.badgeFrame = badgeFrame;
         this.badgeView = badgeView;
      }

      @Override
      public final void onViewAttachedToWindow(View view) {
         // getClass throws NullPointerException for a null view before anything is posted.
         view.getClass();
         // The lambda reads the final fields at run time, so every attach binds the same captured
         // views.
         view.post(() -> CatalogueCardLayout.bindCard(this.container, this.index, this.appContext, this.titleView, this.subtitleView, this.binding, this.row, this.badgeFrame, this.badgeView));
      }

      @Override
      public final void onViewDetachedFromWindow(View view) {
         view.getClass();
      }
   }
