/*
 * Runs after a source icon image has loaded. It clears the badge's background and clipping, tints
 * the image when it is almost entirely near-white or near-black, shows it in place of the fallback
 * view, and removes any stored failure for the badge's host.
 */
package unnamed;

import kotlin.Unit;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

public final class SourceIconTinter extends FunctionReference implements Task {
   public final SourceIconView badge;
   public final ImageView imageView;

   public SourceIconTinter(SourceIconView badge, ImageView imageView) {
      super(0, PlaybackUtils.class, "loaded", "onAttachedToWindow$loaded(Ldev/belsara/app/SourceBadge;Landroid/widget/ImageView;)V", 0);
      this.badge = badge;
      this.imageView = imageView;
   }

   @Override
   public final Object run() {
      SourceIconView badge = this.badge;
      ImageView imageView = this.imageView;
      badge.setBackground(null);
      badge.setClipToOutline(false);
      Drawable drawable = imageView.getDrawable();
      BitmapDrawable bitmapDrawable = drawable instanceof BitmapDrawable ? (BitmapDrawable)drawable : null;
      ColorStateList tintColorStateList0 = null;
      if(bitmapDrawable != null) {
         Bitmap bitmap = bitmapDrawable.getBitmap();
         if(bitmap != null) {
            // Sample the bitmap on a coarse grid of about 32 points per side.
            int step = Math.max(1, Math.max(bitmap.getWidth(), bitmap.getHeight()) / 32);
            // For example, a 512x256 bitmap gives step 16 and about 32 by 16 samples, while a
            // bitmap whose longer side is 63 pixels or less gives step 1.
            int visible = 0;
            int lightOpaque = 0;
            int darkOpaque = 0;
            for(int y = 0; y < bitmap.getHeight(); y += step) {
               for(int x = 0; x < bitmap.getWidth(); x += step) {
                  int color = bitmap.getPixel(x, y);
                  // Samples with alpha below 128 are skipped, so transparent margins do not count
                  // toward any total.
                  if(Color.alpha(color) >= 128) {
                     visible++;
                     int r = Color.red(color);
                     int g = Color.green(color);
                     int b = Color.blue(color);
                     // Near-white means every channel is at least 220 and the channels lie within
                     // 20 of each other, for example (230, 235, 240).
                     if(Math.min(r, Math.min(g, b)) >= 220 && Math.max(r, Math.max(g, b)) - Math.min(r, Math.min(g, b)) <= 20) {
                        lightOpaque++;
                     }

                     if(Math.max(r, Math.max(g, b)) <= 45) {
                        darkOpaque++;
                     }
                  }
               }
            }

            boolean isDark = MediaUtils.lightTheme && !badge.allowRemote;
            // At least 98% of visible samples must match, checked in integers: with 200 visible
            // samples, 196 must match.
            if(visible > 0 && (isDark && lightOpaque * 100 >= visible * 98 || !isDark && darkOpaque * 100 >= visible * 98)) {
               // When isDark, near-white icons get the first colour; otherwise near-black icons
               // get -1, which is opaque white as an ARGB int.
               tintColorStateList0 = ColorStateList.valueOf(isDark ? (MediaUtils.lightTheme ? -14670805 : Color.rgb(238, 241, 246)) : -1);
            }
         }
      }

      // A null tint clears any tint left from an earlier load.
      imageView.setImageTintList(tintColorStateList0);
      // 0 is View.VISIBLE, and the 8 below is View.GONE.
      imageView.setVisibility(0);
      View fallbackView = badge.fallbackView;
      if(fallbackView != null) {
         fallbackView.setVisibility(8);
      }

      String siteHost = badge.siteHost;
      if(siteHost != null) {
         Context context = badge.getContext();
         context.getClass();
         // A successful load deletes this host's entry from the failure preferences.
         context.getSharedPreferences("source_icon_failures", 0).edit().remove(siteHost).apply();
      }

      return Unit.INSTANCE;
   }
}
