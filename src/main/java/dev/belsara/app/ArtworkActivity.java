/*
 * A full-screen image viewer that shows either one poster/backdrop pair or a gallery of URLs, all
 * taken from the launching intent. onCreate reads the mode and the gallery position, preferring
 * saved state over the intent, and clamps the position. It then builds a zoomable image under a
 * top bar and a bottom control panel. The same button views and URL list are handed to the click
 * listeners and the swipe updater. refreshUi restyles the controls, picks the URL and starts the
 * load in the activity's coroutine scope, which onDestroy cancels.
 */
package dev.belsara.app;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import unnamed.AppHelpers;
import unnamed.AppUtils;
import unnamed.ArtworkButtonListener;
import unnamed.ArtworkInsetsListener;
import unnamed.ArtworkPageUpdater;
import unnamed.BitmapLruCache;
import unnamed.ClickActionListener;
import unnamed.CoroutineUtil;
import unnamed.CoverImageLoader;
import unnamed.BackgroundDispatcher;
import unnamed.DispatcherHolder;
import unnamed.Dispatchers2;
import unnamed.Checks;
import unnamed.DrawableFactory;
import unnamed.EmptyListHolder;
import unnamed.IconView;
import unnamed.JobHandle;
import unnamed.LazyFactory;
import unnamed.PageHost;
import unnamed.MediaUtils;
import unnamed.StringUtils2;
import unnamed.ZoomableImageView;

public final class ArtworkActivity extends Activity {
    public static final int sharedFlags = 0;
    /**
     * Coroutine scope that refreshUi starts image loads in; it is cancelled in onDestroy.
     */
    public final PageHost scope;
    /**
     * True shows the background image, false the portrait poster; it is saved and restored across
     * recreation.
     */
    public boolean backdrop;
    public ZoomableImageView imageView;
    /**
     * Position in the gallery list, kept between 0 and size - 1 whenever the list is non-empty.
     */
    public int galleryIndex;

    public ArtworkActivity() {
        JobHandle job = Dispatchers2.supervisorJob();
        BackgroundDispatcher defaultDispatcher = DispatcherHolder.defaultDispatcher;
        // Joins the job from Dispatchers2.supervisorJob with the main dispatcher's immediate
        // variant to form the scope.
        scope = Checks.createScope(CoroutineUtil.plus(job, DispatcherHolder.mainDispatcher.immediate));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state wins over the intent extra, so a toggle survives recreation; a first launch
        // without the extra starts on the poster.
        this.backdrop = savedInstanceState != null ? savedInstanceState.getBoolean("backdrop") : getIntent().getBooleanExtra("backdrop", false);
        List<String> urls = getIntent().getStringArrayListExtra("gallery_urls");
        // A missing gallery extra becomes an empty list, which selects single-image mode
        // everywhere below.
        if (urls == null) {
            urls = EmptyListHolder.INSTANCE;
        }
        int requested = savedInstanceState != null ? savedInstanceState.getInt("gallery_index") : getIntent().getIntExtra("gallery_index", 0);
        int maxIndex = urls.size() - 1;
        // The upper bound is floored at 0 so it is never below the lower bound: with 5 URLs and a
        // requested 7, maxIndex is 4 and the index becomes 4; with no URLs, maxIndex is -1, the
        // bound becomes 0 and the index becomes 0.
        this.galleryIndex = AppUtils.coerceInInt(requested, 0, maxIndex < 0 ? 0 : maxIndex);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(-16777216);
        ZoomableImageView zoomableImageView = new ZoomableImageView(this);
        this.imageView = zoomableImageView;
        root.addView(zoomableImageView, new FrameLayout.LayoutParams(-1, -1));
        root.setOnApplyWindowInsetsListener(new ArtworkInsetsListener());
        LinearLayout topBar = AppHelpers.createHorizontalRow(this);
        topBar.setPadding(AppHelpers.dpToPx(this, 12), 0, AppHelpers.dpToPx(this, 16), 0);
        topBar.setBackgroundColor(-1157627904);
        IconView back = new IconView(this, "back", -1);
        back.setContentDescription("返回");
        back.setPadding(AppHelpers.dpToPx(this, 11), AppHelpers.dpToPx(this, 11), AppHelpers.dpToPx(this, 11), AppHelpers.dpToPx(this, 11));
        back.setOnClickListener(new ClickActionListener(this, (byte) 1));
        topBar.addView(back, new LinearLayout.LayoutParams(AppHelpers.dpToPx(this, 44), AppHelpers.dpToPx(this, 48)));
        String title = getIntent().getStringExtra("title");
        TextView titleView = AppHelpers.createTextView(this, title == null ? "海报" : title, 15.0f, -1, true);
        titleView.setMaxLines(1);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        topBar.addView(titleView, new LinearLayout.LayoutParams(0, -2, 1.0f));
        // Gravity 48 (TOP) pins the bar to the top edge over the image.
        root.addView(topBar, new FrameLayout.LayoutParams(-1, AppHelpers.dpToPx(this, 52), 48));
        LinearLayout panel = AppHelpers.createVerticalLayout(this);
        panel.setGravity(17);
        panel.setPadding(AppHelpers.dpToPx(this, 18), AppHelpers.dpToPx(this, 10), AppHelpers.dpToPx(this, 18), AppHelpers.dpToPx(this, 16));
        panel.setBackgroundColor(-1157627904);
        LinearLayout controls = AppHelpers.createHorizontalRow(this);
        controls.setGravity(17);
        // The initial selected flags mirror backdrop; refreshUi later restyles both toggles from
        // the same field.
        TextView poster = AppHelpers.createActionButton(this, "海报", !this.backdrop, new LazyFactory((byte) 1));
        TextView background = AppHelpers.createActionButton(this, "背景", this.backdrop, new LazyFactory((byte) 2));
        TextView previous = AppHelpers.createActionButton(this, "上一张", false, new LazyFactory((byte) 3));
        // Paging buttons get an outline background and white text, unlike the filled toggles.
        previous.setBackground(DrawableFactory.createOutlineBackground(this, false, true, 2));
        previous.setTextColor(-1);
        TextView next = AppHelpers.createActionButton(this, "下一张", false, new LazyFactory((byte) 4));
        next.setBackground(DrawableFactory.createOutlineBackground(this, false, true, 2));
        next.setTextColor(-1);
        TextView counter = AppHelpers.createDefaultTextView(this, "", 12.0f, -1, 8);
        counter.setGravity(17);
        // Each listener receives the same views and list and is told apart only by its trailing
        // byte tag.
        poster.setOnClickListener(new ArtworkButtonListener(this, poster, background, urls, counter, previous, next, (byte) 1));
        background.setOnClickListener(new ArtworkButtonListener(this, poster, background, urls, counter, previous, next, (byte) 2));
        // Paging listeners and swipe handling are attached only when there is a gallery to page
        // through.
        if (!urls.isEmpty()) {
            previous.setOnClickListener(new ArtworkButtonListener(this, urls, poster, background, counter, previous, next, (byte) 3));
            next.setOnClickListener(new ArtworkButtonListener(this, urls, poster, background, counter, previous, next, (byte) 0));
            ArtworkPageUpdater updatePage = new ArtworkPageUpdater(poster, background, counter, previous, next, this, urls);
            this.imageView.setOnHorizontalSwipe(updatePage);
        }
        // In gallery mode the toggles are never added to the layout, although refreshUi still
        // styles them.
        if (!urls.isEmpty()) {
            controls.addView(previous, new LinearLayout.LayoutParams(AppHelpers.dpToPx(this, 86), AppHelpers.dpToPx(this, 38)));
            controls.addView(counter, new LinearLayout.LayoutParams(AppHelpers.dpToPx(this, 80), AppHelpers.dpToPx(this, 38)));
            controls.addView(next, new LinearLayout.LayoutParams(AppHelpers.dpToPx(this, 86), AppHelpers.dpToPx(this, 38)));
        } else {
            LinearLayout.LayoutParams posterParams = new LinearLayout.LayoutParams(AppHelpers.dpToPx(this, 90), AppHelpers.dpToPx(this, 36));
            posterParams.rightMargin = AppHelpers.dpToPx(this, 10);
            controls.addView(poster, posterParams);
            String background2 = getIntent().getStringExtra("background_url");
            // The poster toggle is always shown in single-image mode, but the background toggle
            // appears only when a non-empty background_url extra exists.
            if (background2 != null && !StringUtils2.isNullOrEmpty(background2)) {
                controls.addView(background, new LinearLayout.LayoutParams(AppHelpers.dpToPx(this, 90), AppHelpers.dpToPx(this, 36)));
            }
        }
        panel.addView(controls);
        TextView hint = AppHelpers.createDefaultTextView(this, "双指缩放 · 双击放大", 11.0f, MediaUtils.lightTheme ? -9735298 : Color.rgb(144, 153, 168), 8);
        hint.setPadding(0, AppHelpers.dpToPx(this, 12), 0, 0);
        panel.addView(hint);
        // Gravity 80 (BOTTOM) anchors the panel to the bottom edge.
        root.addView(panel, new FrameLayout.LayoutParams(-1, -2, 80));
        setContentView(root);
        // Requests insets again now that the view tree is set, so the insets listener runs for the
        // new layout.
        root.requestApplyInsets();
        // Paints the initial button state and counter, then starts loading the first image.
        updatePage$refreshUi(poster, background, counter, previous, next, this, urls);
    }

    public static final void updatePage$refreshUi(TextView poster, TextView background, TextView counter, TextView previous, TextView next, ArtworkActivity this$0, List<String> urls) {
        int textColor;
        poster.setBackground(DrawableFactory.createBackground(this$0, !this$0.backdrop, true, AppHelpers.dpToPx(this$0, 20), false));
        // The selected toggle gets dark text only in dark theme; in every other case the text is
        // white.
        if (!this$0.backdrop && !MediaUtils.lightTheme) {
            textColor = Color.rgb(15, 18, 22);
        } else {
            textColor = -1;
        }
        poster.setTextColor(textColor);
        background.setBackground(DrawableFactory.createBackground(this$0, this$0.backdrop, true, AppHelpers.dpToPx(this$0, 20), false));
        background.setTextColor(this$0.backdrop && !MediaUtils.lightTheme ? Color.rgb(15, 18, 22) : -1);
        // Clears the old drawable so the previous image does not remain on screen while the new
        // one loads.
        this$0.imageView.setImageDrawable(null);
        this$0.imageView.setContentDescription(this$0.backdrop ? "背景大图" : "竖版海报");
        String url;
        // A gallery takes the URL at galleryIndex; otherwise the poster_url or background_url
        // extra is used, depending on backdrop, and a missing extra becomes "".
        if (!urls.isEmpty()) {
            url = urls.get(this$0.galleryIndex);
        } else {
            url = this$0.getIntent().getStringExtra(this$0.backdrop ? "background_url" : "poster_url");
            if (url == null) {
                url = "";
            }
        }
        if (!urls.isEmpty()) {
            // This overrides the description set above. For example, at index 2 of 5 the counter
            // reads "3 / 5" and both buttons are enabled; at index 0, previous is disabled and
            // dimmed to 0.7 alpha.
            this$0.imageView.setContentDescription(this$0.getIntent().getStringExtra("gallery_kind") + ' ' + (this$0.galleryIndex + 1));
            counter.setText((this$0.galleryIndex + 1) + " / " + urls.size());
            previous.setEnabled(this$0.galleryIndex > 0);
            next.setEnabled(this$0.galleryIndex < urls.size() - 1);
            previous.setAlpha(previous.isEnabled() ? 1.0f : 0.7f);
            next.setAlpha(next.isEnabled() ? 1.0f : 0.7f);
        }
        BitmapLruCache cache = CoverImageLoader.memoryCache;
        // The load is tied to scope, so it belongs to this activity's lifetime.
        CoverImageLoader.load(this$0.scope, this$0.imageView, url, true, null, 0, false, null, null, 1008);
    }

    public static final void updatePage$shiftIndex(ArtworkActivity this$0, List<String> urls, TextView poster, TextView background, TextView counter, TextView previous, TextView next, int delta) {
        // The result is clamped so paging stops at either end: at index 4 of 5, delta +1 gives 5,
        // which clamps back to 4. This assumes urls is non-empty, since an empty list would give
        // an upper bound of -1.
        this$0.galleryIndex = AppUtils.coerceInInt(this$0.galleryIndex + delta, 0, urls.size() - 1);
        updatePage$refreshUi(poster, background, counter, previous, next, this$0, urls);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Stores the two values that onCreate reads back before falling back to the intent.
        outState.putBoolean("backdrop", this.backdrop);
        outState.putInt("gallery_index", this.galleryIndex);
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onDestroy() {
        // Cancels the scope so no image load outlives the activity.
        MediaUtils.cancelScope(this.scope);
        super.onDestroy();
    }
}
