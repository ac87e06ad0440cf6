/*
 * Builds a small square icon for a content source. It picks, in order, a remembered or declared
 * icon URL, then a bundled logo matched from the source key or the lowercased name, then a text
 * badge of initials. When there is neither a URL nor a bundled logo and automatic icons are on, it
 * builds a favicon URL from a stored site. The constructor adds the logo or badge as the first
 * child and, when a URL exists, stacks a hidden ImageView over it. Attaching starts a coroutine
 * scope that loads the URL into that ImageView, and detaching cancels it.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import dev.belsara.app.R;

import java.util.Locale;

public final class SourceIconView extends FrameLayout {
      public final String sourceName;
      public final String sourceKey;
      public final boolean allowRemote;
      public ImageView logoView;
      public View fallbackView;
      /**
       * URL for the overlay image. A blank value means no overlay ImageView is created.
       */
      public String iconUrl;
      /**
       * Host resolved from a stored site during favicon discovery. Non-null marks an
       * auto-discovered icon, which changes the cache key, the failure check and the fallback
       * styling.
       */
      public String siteHost;
      /**
       * Scope of the running icon load. It exists only between attach and detach.
       */
      public ContextScope logoJob;

      public SourceIconView(Context context, String sourceName, String sourceKey, boolean allowRemote) {
         super(context);
         // These getClass calls throw NullPointerException on a null context or key before any
         // preference is read.
         context.getClass();
         sourceKey.getClass();
         this.sourceName = sourceName;
         this.sourceKey = sourceKey;
         this.allowRemote = allowRemote;
         SharedPreferences branding = context.getSharedPreferences("source_branding", Context.MODE_PRIVATE);
         String iconUrl;
         String stored = iconUrl = branding.getString(sourceKey, "");
         if (iconUrl == null) {
            stored = "";
         }

         String remoteUrl;
         // The branding value is used only when it begins with an http or https scheme. Any other
         // stored text falls through to the declared icon lookup.
         if (!StringUtils.startsWith(stored, "https://", false) && !StringUtils.startsWith(stored, "http://", false)) {
            remoteUrl = null;
         } else {
            remoteUrl = stored;
         }

         if (remoteUrl == null) {
            // The declared icon is taken without a scheme check. A missing entry becomes an empty
            // string.
            String declared = context.getSharedPreferences("source_declared_icons", Context.MODE_PRIVATE).getString(sourceKey, null);
            if (declared == null) {
               declared = "";
            }

            iconUrl = declared;
         } else {
            iconUrl = remoteUrl;
         }

         this.iconUrl = iconUrl;
         String lowerName = sourceName.toLowerCase(Locale.ROOT);
         lowerName.getClass();
         Integer logoRes;
         // Keys are compared after removing a leading "module:", so "module:X" and "X" pick the
         // same bundled logo.
         if (TextUtils2.removePrefix(sourceKey, "module:").equals("dev.belsara.builtin.podcasts")) {
            logoRes = R.drawable.source_podcasts;
         } else if (TextUtils2.removePrefix(sourceKey, "module:").equals("dev.belsara.builtin.radio")) {
            logoRes = R.drawable.source_radio;
         } else if (!TextUtils2.removePrefix(sourceKey, "module:").equals("user.one")
                 && !lowerName.equals("one")
                 && !StringUtils.startsWith(lowerName, "one一个", false)
                 && !StringUtils.startsWith(lowerName, "one 一个", false)) {
            // Name keywords are tried in this order and the first hit wins. For example, a name
            // containing both tmdb and libvio gets the tmdb logo.
            if (TextUtils2.contains(lowerName, "tmdb", false)) {
               logoRes = R.drawable.source_tmdb;
            } else if (TextUtils2.contains(lowerName, "libvio", false)) {
               logoRes = R.drawable.source_libvio;
            } else if (TextUtils2.contains(lowerName, "厂长", false)) {
               logoRes = R.drawable.source_changzhang;
            } else if (TextUtils2.contains(lowerName, "独播", false)) {
               logoRes = R.drawable.source_dbku;
            } else if (TextUtils2.contains(lowerName, "瓜子", false)) {
               logoRes = R.drawable.source_guazi;
            } else if (!TextUtils2.contains(lowerName, "无水印", false) && !TextUtils2.contains(lowerName, "wsy", false)) {
               logoRes = null;
            } else {
               logoRes = R.drawable.source_wsy;
            }
         } else {
            logoRes = R.drawable.source_one;
         }

         // Value 2 is IMPORTANT_FOR_ACCESSIBILITY_NO, so accessibility services skip this icon.
         this.setImportantForAccessibility(2);
         if (logoRes != null) {
            float radius = AppHelpers.dpToPx(context, 8);
            GradientDrawable background = new GradientDrawable();
            // Transparent background with 8dp corners. clipToOutline trims the logo image to those
            // rounded corners.
            background.setColor(0);
            background.setCornerRadius(radius);
            this.setBackground(background);
            this.setClipToOutline(true);
            ImageView logo = new ImageView(context);
            logo.setImageResource((logoRes).intValue());
            logo.setScaleType(ImageView.ScaleType.FIT_CENTER);
            this.addView(logo, new LayoutParams(-1, -1));
         } else {
            Pair2 badge;
            // A blank key together with a name containing 添加 is shown as a plus sign instead of
            // initials.
            if (TextUtils2.isBlank(sourceKey) && TextUtils2.contains(lowerName, "添加", false)) {
               badge = new Pair2("+", -10063489);
            } else {
               String initials = FaviconUrlResolver.badgeText(sourceName);
               badge = new Pair2(initials, -10063489);
            }

            Pair2 label = badge;
            int color = (Integer)badge.second;
            Context viewContext = context;
            float radius = AppHelpers.dpToPx(context, 9);
            GradientDrawable background = new GradientDrawable();
            background.setColor(color);
            background.setCornerRadius(radius);
            this.setBackground(background);
            String text = (String)label.first;
            float textSize;
            // One-character badge text gets size 15 and anything longer gets size 10, so several
            // initials still fit the square.
            if (text.length() == 1) {
               textSize = 15.0F;
            } else {
               textSize = 10.0F;
            }

            TextView textView = AppHelpers.createTextView(viewContext, text, textSize, -1, true);
            // Gravity 17 is CENTER, both horizontally and vertically.
            textView.setGravity(17);
            this.addView(textView, new LayoutParams(-1, -1));
            this.setImportantForAccessibility(2);
         }

         // This tests the local iconUrl, which still holds the branding or declared value. Favicon
         // discovery runs only when that is blank and no bundled logo matched.
         if (TextUtils2.isBlank(iconUrl) && logoRes == null) {
            boolean autoIcons;
            // auto_source_icons counts as on when it was never stored.
            if (context.getSharedPreferences("settings", Context.MODE_PRIVATE).getBoolean("auto_source_icons", true)) {
               autoIcons = true;
            } else {
               autoIcons = false;
            }

            if (autoIcons) {
               SharedPreferences sites = context.getSharedPreferences("source_icon_sites", Context.MODE_PRIVATE);
               IconUrlCodec codec = FaviconUrlResolver.codec;
               String overrideSite;
               // A site stored under "override:" plus the key takes precedence over one under the
               // plain key. When both are missing, the resolver gets an empty string.
               String site = overrideSite = sites.getString("override:" + sourceKey, null);
               if (overrideSite == null) {
                  String storedSite = sites.getString(sourceKey, null);
                  if (storedSite == null) {
                     storedSite = "";
                  }

                  site = storedSite;
               }

               this.siteHost = FaviconUrlResolver.resolve(site);
               String host = this.siteHost;
               String faviconUrl;
               if (host == null) {
                  faviconUrl = null;
               } else {
                  faviconUrl = "https://" + host + "/favicon.ico";
               }

               if (faviconUrl == null) {
                  faviconUrl = "";
               }

               this.iconUrl = faviconUrl;
               iconUrl = faviconUrl;
            }
         }

         if (!TextUtils2.isBlank(iconUrl)) {
            // The first child is the logo or badge added above. It is kept as the fallback, and
            // showFallback can reveal it again.
            this.fallbackView = this.getChildAt(0);
            ImageView logo = new ImageView(context);
            logo.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Starts GONE and is added after the fallback, so once made visible it draws on top of
            // it.
            logo.setVisibility(8);
            this.logoView = logo;
            this.addView(this.logoView, new FrameLayout.LayoutParams(-1, -1));
            this.setClipToOutline(true);
         }
      }

      public SourceIconView(Context context, String sourceName, String sourceKey, int flags) {
         // Bit 4 of flags replaces the source key with an empty string. This constructor always
         // passes false for allowRemote.
         this(context, sourceName, (flags & 4) != 0 ? "" : sourceKey, false);
      }

      /**
       * Hides the overlay image and makes the fallback child visible. For auto-discovered icons it
       * also sets a TextView fallback's text to initials from sourceName, and resets the
       * background to the badge colour with 9dp corners.
       */
      public static final void showFallback(SourceIconView view, ImageView logo) {
         logo.setVisibility(8);
         View fallback = view.fallbackView;
         if (fallback != null) {
            fallback.setVisibility(0);
         }

         if (view.siteHost != null) {
            TextView textView;
            if (fallback instanceof TextView) {
               textView = (TextView)fallback;
            } else {
               textView = null;
            }

            if (textView != null) {
               IconUrlCodec codec = FaviconUrlResolver.codec;
               textView.setText(FaviconUrlResolver.badgeText(view.sourceName));
            }

            Context context = view.getContext();
            context.getClass();
            float radius = AppHelpers.dpToPx(context, 9);
            GradientDrawable background = new GradientDrawable();
            background.setColor(-10063489);
            background.setCornerRadius(radius);
            view.setBackground(background);
            view.setClipToOutline(true);
         }

      }

      @Override
      public final void onAttachedToWindow() {
         super.onAttachedToWindow();
         ImageView logo = this.logoView;
         // Only views that received an overlay ImageView in the constructor start a load.
         if (logo != null) {
            var job = Dispatchers2.newJob();
            // Each attach gets a new job on the main dispatcher. onDetachedFromWindow cancels it.
            ContextScope scope = MediaUtils.newScope(CoroutineUtil.plus(job, MainDispatcherLoader.dispatcher));
            this.logoJob = scope;
            String host = this.siteHost;
            String cacheKey;
            // 604800000 ms is seven days, so the auto key changes weekly. For example,
            // 1,300,000,000 ms divided by 604,800,000 truncates to bucket 2.
            if (host == null) {
               cacheKey = "source-logo-v1";
            } else {
               // auto-discovered icons are cached per week
               cacheKey = "source-auto-logo-v1:" + System.currentTimeMillis() / 604800000L;
            }

            boolean canLoad;
            if (host != null) {
               Context context = this.getContext();
               context.getClass();
               // source_icon_failures stores a time in ms per host, and loading is suppressed
               // until the current time passes it. A missing entry reads 0, which allows loading.
               if (context.getSharedPreferences("source_icon_failures", Context.MODE_PRIVATE).getLong(host, 0L) >= System.currentTimeMillis()) {
                  canLoad = false;
               } else {
                  canLoad = true;
               }
            } else {
               canLoad = true;
            }

            // The fallback is made visible and the overlay hidden before the load is started.
            showFallback(this, logo);
            SourceIconTinter tinter = new SourceIconTinter(this, logo);
            // canLoad ^ true passes the negation of canLoad. FaviconLoader also receives whether
            // the icon is auto-discovered, the logo view, the scope and the cache key.
            CoverImageLoader.load(
                  scope, logo, this.iconUrl, false,
                  cacheKey, 128,
                  canLoad ^ true, new FaviconLoader(this, host != null, logo, canLoad, scope, cacheKey),
                  tinter, 8
            );
         }
      }

      @Override
      public final void onDetachedFromWindow() {
         ContextScope scope = this.logoJob;
         if (scope != null) {
            MediaUtils.cancelScope(scope);
         }

         // Clearing the field after cancelling lets the next attach create a fresh scope.
         this.logoJob = null;
         super.onDetachedFromWindow();
      }
   }
