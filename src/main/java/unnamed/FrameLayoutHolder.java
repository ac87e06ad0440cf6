/*
 * RecyclerView view holder whose item view is a FrameLayout, kept in a typed field so binders need
 * no cast.
 */
package unnamed;

import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

public final class FrameLayoutHolder extends RecyclerView.ViewHolder {

      public final FrameLayout frameLayout;

      public FrameLayoutHolder(FrameLayout frameLayout) {
         super(frameLayout);
         this.frameLayout = frameLayout;
      }
   }
