/*
 * Horizontal list of poster items sized so three columns fit across the width left after the 18 dp
 * leading padding. The column width comes first from the screen width and later from the view's
 * own width in onSizeChanged, and getPreferredHeight derives the row height from it.
 */
package unnamed;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public final class PosterStripView extends RecyclerView {
   public int columnWidth;

   public PosterStripView(Context context, ResultProvider imageScope, List items, RecyclerView.RecycledViewPool sharedPool, Callback2 listener) {
      super(context);
      // Example: a 360 dp screen at density 3 gives (1080 - 54) / 3 = 342 px per column; the floor
      // of 1 keeps the width positive on tiny screens.
      int width = (AppHelpers.dpToPx(context, this.getResources().getConfiguration().screenWidthDp) - AppHelpers.dpToPx(context, 18)) / 3;
      if (width < 1) {
         width = 1;
      }

      this.columnWidth = width;
      LinearLayoutManager manager = new LinearLayoutManager(context, 0, false);
      manager.setInitialPrefetchItemCount(1);
      this.setLayoutManager(manager);
      this.setItemAnimator((RecyclerView.ItemAnimator)null);
      this.setClipToPadding(false);
      // 18 dp before and 6 dp after; with clipToPadding off, items scroll through the padding.
      this.setPadding(AppHelpers.dpToPx(context, 18), 0, AppHelpers.dpToPx(context, 6), 0);
      this.setHorizontalScrollBarEnabled(false);
      this.setHasFixedSize(true);
      this.setItemViewCacheSize(2);
      // The shared pool lets strips using it reuse each other's item views.
      this.setRecycledViewPool(sharedPool);
      this.setAdapter(new ChannelListAdapter2(items, context, this, imageScope, listener, (byte)1));
   }

   public final int getPreferredHeight() {
      int height = this.columnWidth;
      Context context = this.getContext();
      // Image height is the column width less 18 dp, at least 1 px; text space is 12 dp plus 20 dp
      // times fontScale rounded up, so 32 dp at fontScale 1.
      height -= AppHelpers.dpToPx(context, 18);
      int imageHeight = height;
      if (height < 1) {
         imageHeight = 1;
      }

      context = this.getContext();
      return AppHelpers.dpToPx(context, 12 + (int)(float)Math.ceil((double)(20.0F * this.getResources().getConfiguration().fontScale))) + imageHeight;
   }

   @Override
   public final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
      super.onSizeChanged(width, height, oldWidth, oldHeight);
      Context context = this.getContext();
      int newColumnWidth = (width - AppHelpers.dpToPx(context, 18)) / 3;
      if (newColumnWidth < 1) {
         newColumnWidth = 1;
      }

      // A zero width leaves the column width as it was, and only a real change posts the EofTask
      // kind 5 work.
      if (width > 0 && newColumnWidth != this.columnWidth) {
         this.columnWidth = newColumnWidth;
         this.post(new EofTask(this, (byte)5));
      }

   }
}
