/*
 * Draws timed overlay comments in the upper part of the view: mode-1 comments scroll right to left
 * and other comments are centred. relayout derives the text size and lane count from the view
 * size, bumps generation, cancels the previous job and starts an ItemsLoader with the new
 * generation. onDraw computes the current playback time from baseTime, startedAt, speed and delay,
 * then binary-searches visibleItems, which it treats as sorted by time. It keeps requesting frames
 * while running, shown and drawing something.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.View;

import dev.belsara.app.PlayerActivity;

import java.util.List;

public final class SubtitleView2 extends View {
   /**
    * Flag 1 is ANTI_ALIAS_FLAG, so text edges are smoothed.
    */
   public final Paint paint = new Paint(1);
   public final CoroutineScope scope;
   public List items;
   public float textSizeDp;
   public float heightRatio;
   public int maxLines;
   /**
    * Each comment stays on screen for 8000 time units after its timeMs.
    */
   public final short lifetime;
   public float alphaFactor;
   public boolean running;
   public long baseTime;
   public long startedAt;
   public float speed;
   public long delay;
   /**
    * Incremented on every relayout and on detach, and handed to each ItemsLoader it starts.
    */
   public long generation;
   public List visibleItems;
   public LoggingErrorHandler renderJob;

   public SubtitleView2(PlayerActivity activity) {
      super(activity);
      this.paint.setTypeface(Typeface.DEFAULT_BOLD);
      this.items = EmptyList.INSTANCE;
      this.visibleItems = this.items;
      Cancellation context = CoroutineUtil.plus(Dispatchers2.getDefault(), DispatcherHolder.mainDispatcher);
      this.scope = MediaUtils.newScope(context);
      this.speed = 1.0F;
      this.textSizeDp = 20.0F;
      this.alphaFactor = 0.8F;
      this.heightRatio = 0.5F;
      this.maxLines = 6;
      this.lifetime = 8000;
      this.setClickable(false);
      this.setFocusable(false);
      this.setImportantForAccessibility(2);
   }

   public final void setItems(List value) {
      value.getClass();
      // Reference comparison, so passing the same list instance again does no relayout.
      if (this.items != value) {
         this.items = value;
         this.relayout();
         this.invalidate();
      }
   }

   public final void relayout() {
      // Unit 2 is COMPLEX_UNIT_SP, so textSizeDp follows the user's font scale.
      float size = TypedValue.applyDimension(2, this.textSizeDp, this.getResources().getDisplayMetrics());
      this.paint.setTextSize(size);
      // Before the view has a size, nothing is laid out and nothing is visible.
      if (this.getWidth() != 0 && this.getHeight() != 0) {
         int lines = this.maxLines;
         float lineHeight = this.paint.getTextSize();
         // Lanes fit the heightRatio band minus 64dp, at 1.5 line heights each. For example,
         // height 1000 px, ratio 0.5 and density 2 give 500 − 128 = 372 px; a 40 px line gives 372
         // / 60 = 6 lanes.
         int fit = (int)(((float)this.getHeight() * this.heightRatio - 64.0F * this.getResources().getDisplayMetrics().density) / (lineHeight * 1.5F));
         if (fit < 1) {
            fit = 1;
         }

         lines = Math.min(lines, fit);
         int laneCount = lines;
         if (lines < 1) {
            laneCount = 1;
         }

         List list = this.items;
         float fontSize = this.paint.getTextSize();
         ++this.generation;
         long gen = this.generation;
         CancellableJob job = this.renderJob;
         if (job != null) {
            // Cancels any layout still running before a new one starts.
            job.cancel(null);
         }

         // An empty list clears the screen at once, with no background job.
         if (list.isEmpty()) {
            this.visibleItems = EmptyList.INSTANCE;
            this.invalidate();
            return;
         }

         // The job result is expected to fill visibleItems; the generation lets a finished job be
         // matched to this relayout.
         this.renderJob = AppHelpers.startAsyncDefault(this.scope, null, null, new ItemsLoader(gen, this, laneCount, list, fontSize), 3);
      } else {
         this.visibleItems = EmptyList.INSTANCE;
      }
   }

   /**
    * Places items in laneCount lanes at text size textSize: each comment gets the first lane that
    * is free at its time. Called off the main thread by ItemsLoader.
    */
   public final List layoutItems(int laneCount, List items, float textSize) {
      TextLayoutCoroutine layout = new TextLayoutCoroutine(laneCount, this, items, textSize, null);
      layout.scope = this.scope;
      // invokeSuspend is called directly on the caller's thread, so the laid-out list is returned
      // synchronously.
      return (List) layout.invokeSuspend(kotlin.Unit.INSTANCE);
   }

   @Override
   public final void onAttachedToWindow() {
      super.onAttachedToWindow();
      this.relayout();
   }

   @Override
   public final void onDetachedFromWindow() {
      // Stops the frame loop, invalidates the current generation and cancels the layout job before
      // the view leaves the window.
      this.running = false;
      ++this.generation;
      CancellableJob job = this.renderJob;
      if (job != null) {
         job.cancel(null);
      }

      super.onDetachedFromWindow();
   }

   @Override
   public final void onSizeChanged(int newW, int newH, int oldW, int oldH) {
      super.onSizeChanged(newW, newH, oldW, oldH);
      this.relayout();
   }

   @Override
   public final void onDraw(Canvas canvas) {
      long lifetime = this.lifetime;
      Paint paint = this.paint;
      canvas.getClass();
      super.onDraw(canvas);
      long playback = this.baseTime;
      float elapsed;
      if (this.running) {
         long playbackDelta = SystemClock.elapsedRealtime() - this.startedAt;
         // Wall time since startedAt is capped at 750 ms and scaled by speed. For example,
         // baseTime 10000, 300 ms elapsed and speed 2 give now = 10600 − delay.
         elapsed = (float)(playbackDelta > 750L ? 750L : playbackDelta) * this.speed;
      } else {
         elapsed = 0.0F;
      }

      long now = playback + (long)elapsed - this.delay;
      boolean drawn = false;
      int lo = 0;
      int hi = this.visibleItems.size();

      // Binary search for the first item whose lifetime has not ended yet.
      while (lo < hi) {
         int mid = (lo + hi) / 2;
         // Moves lo past items whose display time ended before now; afterwards lo is the first
         // item still within its lifetime.
         if (((Placement)this.visibleItems.get(mid)).item.timeMs < now - lifetime) {
            lo = mid + 1;
         } else {
            hi = mid;
         }
      }

      // Drawing is clipped to a band from 48dp down to heightRatio of the height.
      float topY = 48.0F * this.getResources().getDisplayMetrics().density;
      float right = (float)this.getWidth();
      float bottomY = (float)this.getHeight() * this.heightRatio;
      int count = canvas.save();
      canvas.clipRect(0.0F, topY, right, bottomY);

      try {
         int size = this.visibleItems.size();
         for (; lo < size; ++lo) {
            Placement placement = (Placement)this.visibleItems.get(lo);
            DanmakuComment placementItem = placement.item;
            float w = placement.width;
            String txt = placementItem.text;
            long dt = now - placementItem.timeMs;
            if (dt < 0L) {
               // Items are in time order, so the first one not yet due ends the loop.
               break;
            }

            if (dt < lifetime) {
               float x;
               if (placementItem.mode == 1) {
                  // x moves from the right edge to −w over the lifetime. With width 1000, w 200
                  // and dt halfway through, x = 1000 − 1200 × 0.5 = 400.
                  x = (float)canvas.getWidth() - ((float)canvas.getWidth() + w) * (float)dt / (float)lifetime;
               } else {
                  x = ((float)canvas.getWidth() - w) / 2.0F;
               }

               float baseline = 56.0F * this.getResources().getDisplayMetrics().density + paint.getTextSize();
               float y = placement.lane * paint.getTextSize() * 1.5F + baseline;
               // First pass draws a black outline stroke 2dp wide; the fill pass below paints the
               // comment colour over it.
               paint.setColor(-16777216);
               paint.setAlpha((int)(this.alphaFactor * 255.0F));
               paint.setStyle(Paint.Style.STROKE);
               paint.setStrokeWidth(this.getResources().getDisplayMetrics().density * 2.0F);
               canvas.drawText(txt, x, y, paint);
               // The colour is forced opaque before alphaFactor sets the shared transparency.
               paint.setColor(0xff000000 | placementItem.color);
               paint.setAlpha((int)(this.alphaFactor * 255.0F));
               paint.setStyle(Paint.Style.FILL);
               canvas.drawText(txt, x, y, paint);
               drawn = true;
            }
         }
      } finally {
         // Restores the clip even if drawing throws.
         canvas.restoreToCount(count);
      }

      if (this.running && this.isShown() && drawn) {
         // Schedules the next frame only while playing, visible and at least one comment was
         // drawn.
         this.postInvalidateOnAnimation();
      }
   }
}
