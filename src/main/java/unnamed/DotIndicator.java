package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.accessibility.AccessibilityNodeInfo;

public final class DotIndicator extends View {
   public final int count;
   public final DispatchTask3 highlightSource;
   public final Paint paint;
   public final float density;
   public final PageScroller scroll;
   public final int touchSlop;
   /**
    * Kept in [0, count - 1], or 0 when count is 0; after construction this class updates it only
    * through updateContentDescription.
    */
   public int current;
   public boolean touchActive;
   public float downX;
   public float downY;
   public LinearGradient gradient;
   /**
    * Non-null only while performClick runs from a tap, holding the dot nearest the tap so code
    * reached through the click can read it.
    */
   public Integer pressedIndex;
   public Callback2 onSelect;

   public DotIndicator(Context context, int count, int initialIndex, DispatchTask3 highlightSource) {
      super(context);
      this.count = count;
      this.highlightSource = highlightSource;
      this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
      this.density = this.getResources().getDisplayMetrics().density;
      this.scroll = new PageScroller();
      int lastIndex = count - 1;
      // An upper bound of 0 when count is 0 keeps the range valid; count 0 gives lastIndex -1, so
      // current becomes 0.
      this.current = AppUtils.coerceInInt(initialIndex, 0, lastIndex < 0 ? 0 : lastIndex);
      this.touchActive = true;
      this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
      this.onSelect = new TaskMapper((byte) 28);
      // Focus, like touch, key and accessibility handling, is enabled only when there are at least
      // two dots.
      this.setFocusable(count > 1);
      this.setMinimumHeight(CoroutineShortcuts.dpToPx(context, 48));
      this.setOnClickListener(new ClickHandler(this, (byte) 6));
      // The content description is still null here, so this call always builds it for the initial
      // index.
      this.setProgress(this.current);
   }

   // Draws the thumb spanning the current and settled positions, with a soft shadow beneath it.
   public final void drawThumb(Canvas canvas, float originX, float spacing, float centerY, float shift) {
      PageScroller scroll = this.scroll;
      // Offsets are in dot units; e.g. spacing 32px, originX 136 and currentOffset 1.5 give
      // currentX 184.
      float currentX = (scroll.currentOffset + shift) * spacing + originX;
      float settledX = (scroll.settledOffset + shift) * spacing + originX;
      float minX = Math.min(currentX, settledX);
      float density = this.density;
      float padding = 6.5F * density;
      float left = minX - padding;
      float right = Math.max(currentX, settledX) + padding;
      float distance = scroll.distance;
      // The thumb thins slightly as the scroller's distance grows: half height is 2.5dp at
      // distance 0 and 2.4dp once distance reaches 1 or more.
      float halfHeight = (2.5F - (distance > 1.0F ? 1.0F : distance) * 0.1F) * density;
      Paint paint = this.paint;
      paint.setStyle(Paint.Style.FILL);
      paint.setShader(null);
      paint.setColor(671088640);
      float shadowSpread = 0.4F * density;
      float top = centerY - halfHeight;
      float bottom = centerY + halfHeight;
      // The shadow is drawn first, widened by 0.4dp per side and pushed down 0.25dp at the top and
      // 0.9dp at the bottom, so the thumb drawn next covers all but its lower edge.
      canvas.drawOval(left - shadowSpread, 0.25F * density + top, shadowSpread + right, density * 0.9F + bottom, paint);
      DispatchTask3 highlightSource = this.highlightSource;
      // gradient is null until the first onSizeChanged, which leaves the highlighted thumb a plain
      // colour.
      paint.setShader(((Boolean) highlightSource.invoke()).booleanValue() ? this.gradient : null);
      paint.setColor(((Boolean) highlightSource.invoke()).booleanValue() ? -657673 : -12037539);
      canvas.drawOval(left, top, right, bottom, paint);
      paint.setShader(null);
   }

   public final void updateContentDescription(int index) {
      // Rebuilds only when no description exists yet or the index changed, and records the index
      // as current; index 2 with count 5 is read as position 3 of 5.
      if (this.getContentDescription() == null || this.current != index) {
         this.current = index;
         StringBuilder description = new StringBuilder();
         description.append("第 ");
         int position = index + 1;
         description.append(position);
         description.append(" 张，共 ");
         description.append(this.count);
         description.append(" 张，左右滑动或点按切换");
         this.setContentDescription(description.toString());
      }
   }

   public final Callback2 getOnSelect() {
      return this.onSelect;
   }

   @Override
   public final void onDraw(Canvas canvas) {
      canvas.getClass();
      int count = this.count;
      // Fewer than two dots draw nothing at all.
      if (count < 2) {
         return;
      }
      float density = this.density;
      float spacing = density * 16.0F;
      float centerX = (float)this.getWidth() / 2.0F;
      float lastIndex = (float)(count - 1);
      float span = lastIndex * spacing;
      // Centres the row; e.g. count 5, density 2 and width 400 give spacing 32, span 128, originX
      // 136 and dots at 136, 168, 200, 232 and 264.
      float originX = centerX - span / 2.0F;
      float centerY = 2.0F * density + (float)this.getHeight() / 2.0F;
      Paint paint = this.paint;
      paint.setShader(null);
      paint.setStyle(Paint.Style.FILL);
      paint.setColor(((Boolean) this.highlightSource.invoke()).booleanValue() ? -2130706433 : 1883459681);

      for (int i = 0; i < count; ++i) {
         canvas.drawCircle((float)i * spacing + originX, centerY, 1.75F * density, paint);
      }

      int save = canvas.save();
      float margin = density * 8.0F;
      // Clipping to the row plus an 8dp margin hides the wrapped copy wherever it falls beyond the
      // outer dots.
      canvas.clipRect(originX - margin, 0.0F, span + originX + margin, (float)this.getHeight());
      this.drawThumb(canvas, originX, spacing, centerY, 0.0F);
      PageScroller scroll = this.scroll;
      // The copy shifts by +count unless either offset already exceeds lastIndex, then by -count;
      // e.g. count 5 and currentOffset 4.3 draw the copy near -0.7.
      if (scroll.animating) {
         // Wrapping between the last and first dot: draw a copy shifted by one full cycle.
         this.drawThumb(canvas, originX, spacing, centerY,
               !(scroll.currentOffset > lastIndex) && !(scroll.settledOffset > lastIndex) ? count : -(float) count);
      }

      canvas.restoreToCount(save);
   }

   @Override
   public final void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
      info.getClass();
      super.onInitializeAccessibilityNodeInfo(info);
      int count = this.count;
      if (count > 1) {
         // Scroll actions are advertised only when performAccessibilityAction can handle them.
         info.setScrollable(true);
         info.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_FORWARD);
         info.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_BACKWARD);
      }

   }

   @Override
   public final boolean onKeyDown(int keyCode, KeyEvent event) {
      event.getClass();
      int count = this.count;
      // 21 = DPAD_LEFT, 22 = DPAD_RIGHT
      if (count > 1 && (keyCode == 21 || keyCode == 22)) {
         int step;
         if (keyCode == 21) {
            // Stepping by count - 1 moves back one with wraparound; e.g. count 5, current 0 gives
            // (0 + 4) % 5 = 4, and right from 4 gives 0.
            step = count - 1;
         } else {
            step = 1;
         }

         this.onSelect.invoke((this.current + step) % count);
         return true;
      } else {
         return super.onKeyDown(keyCode, event);
      }
   }

   @Override
   public final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
      super.onSizeChanged(width, height, oldWidth, oldHeight);
      float density = this.density;
      float centerY = (float)height / 2.0F + density * 2.0F;
      // The gradient spans the same centre line onDraw uses, 2.5dp each side, matching the thumb's
      // half height at distance 0.
      this.gradient = new LinearGradient(0.0F, centerY - density * 2.5F, 0.0F, centerY + 2.5F * density, new int[]{-1, -657673, -1972759}, new float[]{0.0F, 0.55F, 1.0F}, Shader.TileMode.CLAMP);
   }

   @Override
   public final boolean onTouchEvent(MotionEvent event) {
      event.getClass();
      int count = this.count;
      if (count < 2) {
         // Returning false with fewer than two dots lets touches pass to views beneath.
         return false;
      }
      switch (event.getActionMasked()) {
      // Actions 0 to 3 are DOWN, UP, MOVE and CANCEL.
      case 0:
         this.downX = event.getX();
         this.downY = event.getY();
         this.touchActive = true;
         this.setPressed(true);
         break;
      case 1:
         this.setPressed(false);
         if (this.touchActive) {
            float spacing = this.density * 16.0F;
            float centerX = (float)this.getWidth() / 2.0F;
            int lastIndex = count - 1;
            // Map the tap position to the nearest dot.
            this.pressedIndex = AppUtils.coerceInInt(CoroutineShortcuts.A((event.getX() - (centerX - (float)lastIndex * spacing / 2.0F)) / spacing), 0, lastIndex);

            try {
               super.performClick();
            } finally {
               // Clearing in finally keeps pressedIndex null outside the click even if a listener
               // throws.
               this.pressedIndex = null;
            }
         }
         break;
      case 2:
         float slop = (float)this.touchSlop;
         // Moving beyond the touch slop on either axis turns the gesture into a drag, so the later
         // UP selects nothing.
         if (Math.abs(event.getX() - this.downX) > slop || Math.abs(event.getY() - this.downY) > slop) {
            this.touchActive = false;
         }
         break;
      case 3:
         this.touchActive = false;
         this.setPressed(false);
         break;
      default:
         break;
      }

      // Consuming every event keeps the view receiving the rest of the gesture.
      return true;
   }

   @Override
   public final boolean performAccessibilityAction(int action, Bundle arguments) {
      int count = this.count;
      if (count > 1) {
         // 4096 = ACTION_SCROLL_FORWARD
         if (action == 4096) {
            this.onSelect.invoke((this.current + 1) % count);
            return true;
         }

         // 8192 = ACTION_SCROLL_BACKWARD
         if (action == 8192) {
            // Adding count before the modulo keeps the result non-negative; e.g. current 0, count
            // 5 gives 4.
            this.onSelect.invoke((this.current - 1 + count) % count);
            return true;
         }
      }

      return super.performAccessibilityAction(action, arguments);
   }

   public final void setOnSelect(Callback2 onSelect) {
      onSelect.getClass();
      this.onSelect = onSelect;
   }

   public final void setProgress(float progress) {
      // Non-finite values fall back to the first page.
      if (!(Math.abs(progress) <= Float.MAX_VALUE)) {
         progress = 0.0F;
      }

      int index = CoroutineShortcuts.A(progress);
      int lastIndex = this.count - 1;
      index = AppUtils.coerceInInt(index, 0, lastIndex < 0 ? 0 : lastIndex);
      this.scroll.update(this.count, index, index, 0.0F, true);
      this.updateContentDescription(index);
      // The scroller and description are updated before the redraw is requested, so onDraw sees
      // the new offsets.
      this.invalidate();
   }
}
