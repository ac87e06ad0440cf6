/*
 * A vertical sheet that switches between two arrangements depending on the height it gets.
 * Normally header, body, the scrim holding the actions, and the footer are stacked directly. Below
 * a threshold of 360dp scaled by the font scale, body and actions both move into an inner
 * container placed inside the scrim. onMeasure picks the height, swaps the arrangement only when
 * the compact flag flips, notifies compactListener, and gives the scrim whatever height the other
 * children leave. A positive minHeightOverride caps the height and makes it exact.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public final class ExpandableLayout extends LinearLayout {
   public final LinearLayout container;
   public boolean compact;
   public int minHeightOverride;
   public final LinearLayout actions;
   public final MultiLambda compactListener;
   public final LinearLayout body;
   public final SheetScrim scrim;

   public ExpandableLayout(Context context, LinearLayout header, LinearLayout body, SheetScrim scrim, LinearLayout actions, LinearLayout footer, MultiLambda compactListener) {
      super(context);
      this.body = body;
      this.scrim = scrim;
      this.actions = actions;
      this.compactListener = compactListener;
      this.container = AppHelpers.createVerticalLayout(context);
      this.setOrientation(1);
      // Sides are 20dp, the top 6dp and the bottom 16dp. onMeasure resets the padding whenever the
      // mode flips, using an 8dp bottom in compact mode.
      this.setPadding(AppHelpers.dpToPx(context, 20), AppHelpers.dpToPx(context, 6), AppHelpers.dpToPx(context, 20), AppHelpers.dpToPx(context, 16));
      this.addView(header, new LayoutParams(-1, -2));
      // The body sits at index 1. onMeasure depends on that position when it puts the body back
      // after leaving compact mode.
      this.addView(body, new LayoutParams(-1, -2));
      // The actions start inside the scrim, and compact mode moves them into the container.
      scrim.addView(actions, new FrameLayout.LayoutParams(-1, -2));
      this.addView(scrim, new LayoutParams(-1, -2));
      this.addView(footer, new LayoutParams(-1, -2));
   }

   @Override
   public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      int heightMode = MeasureSpec.getMode(heightMeasureSpec);
      int available;
      // Mode 0 is UNSPECIFIED, where the spec carries no usable size, so the screen height is used
      // instead.
      if(heightMode == 0) {
         available = this.getResources().getDisplayMetrics().heightPixels;
      } else {
         available = MeasureSpec.getSize(heightMeasureSpec);
      }

      // The height is capped at 92% of the screen. On a 2000px screen the cap is 1840, so an
      // AT_MOST spec of 1900 becomes 1840.
      int maxHeight = (int)((float)this.getResources().getDisplayMetrics().heightPixels * 0.92F);
      int limited;
      if(available >= maxHeight) {
         limited = maxHeight;
      } else {
         limited = available;
      }

      int clamped = limited;
      if(limited < 0) {
         clamped = 0;
      }

      int height = clamped;
      // A positive override can only lower the height: 1840 with an override of 1200 gives 1200,
      // and with 2000 it stays 1840.
      if(this.minHeightOverride > 0) {
         height = Math.min(clamped, this.minHeightOverride);
      }

      Context context = this.getContext();
      context.getClass();
      float compactThreshold = (float)AppHelpers.dpToPx(context, 360);
      float fontScale = this.getResources().getConfiguration().fontScale;
      boolean compactNow;
      // Font scales below 1 count as 1, so the threshold never shrinks. At 3px per dp and a font
      // scale of 1.3, any height under 1404px is compact.
      if((float)height < (fontScale < 1.0F?1.0F:fontScale) * compactThreshold) {
         compactNow = true;
      } else {
         compactNow = false;
      }

      boolean changed;
      if(compactNow != this.compact) {
         changed = true;
      } else {
         changed = false;
      }

      // Views move only when the mode flips, so repeated measures in the same mode leave the tree
      // alone.
      if(changed) {
         // Focus is read before any view is detached. It is handed to a posted ViewAction, which
         // runs after this pass.
         View focused = this.findFocus();
         this.compact = compactNow;
         this.compactListener.invoke(this.compact);
         if(this.compact) {
            // Body and actions must leave their current parents before being added to the
            // container, because a view can have only one parent.
            this.removeView(this.body);
            this.scrim.removeView(this.actions);
            this.container.addView(this.body, new LayoutParams(-1, -2));
            this.container.addView(this.actions, new LayoutParams(-1, -2));
            this.scrim.addView(this.container, new FrameLayout.LayoutParams(-1, -2));
         } else {
            this.scrim.removeView(this.container);
            this.container.removeView(this.body);
            this.container.removeView(this.actions);
            // The reverse move reinserts the body at index 1, right after the header.
            this.addView(this.body, 1, new LayoutParams(-1, -2));
            this.scrim.addView(this.actions, new FrameLayout.LayoutParams(-1, -2));
         }

         Context paddingContext = this.getContext();
         paddingContext.getClass();
         int left = AppHelpers.dpToPx(paddingContext, 20);
         paddingContext = this.getContext();
         paddingContext.getClass();
         int top = AppHelpers.dpToPx(paddingContext, 6);
         paddingContext = this.getContext();
         paddingContext.getClass();
         int right = AppHelpers.dpToPx(paddingContext, 20);
         paddingContext = this.getContext();
         paddingContext.getClass();
         this.setPadding(left, top, right, AppHelpers.dpToPx(paddingContext, this.compact?8:16));
         if(focused != null) {
            this.post(new ViewAction(focused, (byte)0));
         }
      }

      // Adds up the padding plus the height and margins of each visible child other than the
      // scrim. A visibility of 8 is View.GONE.
      int usedHeight = this.getPaddingTop() + this.getPaddingBottom();

      for(int i = 0; i < this.getChildCount(); ++i) {
         View child = this.getChildAt(i);
         if(child != this.scrim && child.getVisibility() != 8) {
            // A height spec of size 0 and mode 0 is UNSPECIFIED, so each child reports its natural
            // height.
            this.measureChildWithMargins(child, widthMeasureSpec, 0, MeasureSpec.makeMeasureSpec(0, 0), 0);
            ViewGroup.LayoutParams childParams = child.getLayoutParams();
            childParams.getClass();
            // The cast holds because every direct child was added with LinearLayout LayoutParams,
            // which carry margins.
            MarginLayoutParams margins = (MarginLayoutParams)childParams;
            usedHeight += child.getMeasuredHeight() + margins.topMargin + margins.bottomMargin;
         }
      }

      // The scrim gets what is left, never below zero: a height of 1200 with 900 used leaves 300.
      int remaining = height - usedHeight;
      int contentHeight = remaining;
      if(remaining < 0) {
         contentHeight = 0;
      }

      this.scrim.contentHeight = contentHeight;
      SheetScrim scrim = this.scrim;
      boolean fill = false;
      if(this.minHeightOverride > 0) {
         fill = true;
      }

      scrim.setFillViewport(fill);
      // With an override, the scrim's layout height is pinned to that remainder. setLayoutParams
      // is called only when the value actually differs.
      if(this.minHeightOverride > 0) {
         contentHeight = this.scrim.contentHeight;
         ViewGroup.LayoutParams scrimParams = this.scrim.getLayoutParams();
         scrimParams.getClass();
         if(contentHeight != scrimParams.height) {
            scrim = this.scrim;
            scrimParams = scrim.getLayoutParams();
            scrimParams.getClass();
            scrimParams.height = this.scrim.contentHeight;
            scrim.setLayoutParams(scrimParams);
         }
      }

      int mode;
      if(this.minHeightOverride > 0) {
         // Integer.MIN_VALUE is MeasureSpec.AT_MOST. Without an override the height is an upper
         // bound; with one it is exact.
         mode = MeasureSpec.EXACTLY;
      } else {
         mode = Integer.MIN_VALUE;
      }

      super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, mode));
   }
}
