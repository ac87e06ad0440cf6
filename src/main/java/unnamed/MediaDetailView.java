/*
 * Builds a scrolling detail page for one CatalogTitle entirely in the constructor: a hero with
 * backdrop, poster and facts, play and favourite buttons, then text, seasons and episodes for TV
 * titles, cast, artwork, recommendations and a footer, all under a floating toolbar whose title
 * fades in with scrolling. Image and background loads run in a child scope of the scope passed in.
 * On wide landscape screens the hero and buttons move into a separate left panel. Episode loads
 * and the attach-time load keep their jobs so a newer load or a detach can cancel them, and close
 * hands the poster to the shared transition.
 */
package unnamed;

import kotlin.text.StringsKt;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import dev.belsara.app.ArtworkActivity;
import dev.belsara.app.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public final class MediaDetailView extends FrameLayout {
    public final AppDependencies callbacks;
    public final CatalogTitle item;
    public final ActivityActionTask onClosed;
    public final MainActivityActionHandler posterLoader;
    public final MainActivityActionHandler castAdapterFactory;
    public final ActivityTask shareHandler;
    public final ActivityTask favoriteState;
    public final ActivityActionJob playbackSource;
    public final LinearLayout content;
    public final LinearLayout toolbar;
    public final ScrollView scrollView;
    /**
     * Width in dp of the left panel, or 0 when the screen is too small; later code tests for a
     * value above 0 to choose the two-pane layout.
     */
    public final int sidePanelWidth;
    /**
     * Child scope built in the constructor and passed to every image loader, the artwork section,
     * the recommendation row and both background jobs.
     */
    public final is_2 scope;
    /**
     * Holds the season tab strip as child 0, followed by the loading text or episode list;
     * loadEpisodes clears everything after child 0.
     */
    public final LinearLayout episodeContainer;
    /**
     * Starts hidden and sits at the bottom of the hero's info column.
     */
    public final TextView statusText;
    public final ImageView posterView;
    /**
     * Season number used to highlight a tab and to build episode requests; starts at the first
     * season whose value is not 0.
     */
    public int selectedSeason;
    /**
     * Job of the latest episode load, cancelled before a new one starts.
     */
    public LoggingErrorHandler episodeJob;
    /**
     * Job started on attach, cancelled and cleared on detach.
     */
    public LoggingErrorHandler attachJob;
    /**
     * When true, attaching to a window does not start the detail load.
     */
    public boolean detailLoaded;

    /**
     * Builds the whole page at once. Sections are appended to content in reading order, and the
     * wide-layout step near the end moves heroView and actionRow, so it must stay after both
     * exist. The openDetail argument is stored as onClosed.
     */
    public MediaDetailView(Context context, is_2 scope, AppDependencies callbacks, CatalogTitle item, ActivityActionTask openDetail, MainActivityActionHandler posterLoader, MainActivityActionHandler castAdapterFactory, ActivityTask shareItem, ActivityTask toggleFavorite, ActivityActionJob loadPlaybackSource) {
        super(context);
        this.callbacks = callbacks;
        this.item = item;
        this.onClosed = openDetail;
        this.posterLoader = posterLoader;
        this.castAdapterFactory = castAdapterFactory;
        this.shareHandler = shareItem;
        this.favoriteState = toggleFavorite;
        this.playbackSource = loadPlaybackSource;
        // Every image and async load below runs in this view's own scope. It is built from the
        // parent scope's context, with the job stored under DrawableFactory.jobKey wrapped by SupervisorJobImpl.
        TaskHandle origJob = (TaskHandle) scope.context.get(DrawableFactory.jobKey);
        this.scope = MediaUtils.newScope(scope.context.plus(new SupervisorJobImpl(origJob)));
        this.content = AppHelpers.createVerticalLayout(context);
        this.scrollView = new ScrollView(context);
        // Filling the viewport lets short content stretch to full height. Without clipping to
        // padding, content can scroll under the top padding given to the wide layout.
        scrollView.setFillViewport(true);
        scrollView.setVerticalScrollBarEnabled(false);
        scrollView.setClipToPadding(false);
        this.toolbar = AppHelpers.createHorizontalRow(context);

        // 计算侧边是否有空间。

        int screenWidthDp = context.getResources().getConfiguration().screenWidthDp;
        int screenHeightDp = context.getResources().getConfiguration().screenHeightDp;
        float fontScale = context.getResources().getConfiguration().fontScale;
        // Larger fonts need a wider panel: 340 dp from fontScale 1.3 up, otherwise 300.
        int minWidth = fontScale >= 1.3f ? 340 : 300;
        // All six tests must pass: at least 840 by 480 dp, landscape, and a finite font scale
        // above 0 and at most 1.5. NaN fails every comparison, so it also gives the single-pane
        // layout.
        boolean wideLayout = screenWidthDp >= 840 && screenHeightDp >= 480 && screenWidthDp > screenHeightDp && Math.abs(fontScale) <= Float.MAX_VALUE && fontScale > 0f && fontScale <= 1.5f;
        // The panel takes 36% of the screen width, held between minWidth and 400 dp. A 1000 dp
        // screen gives 360, 1200 dp gives 432 and so 400, and 840 dp gives 302.
        this.sidePanelWidth = wideLayout
                                  ? AppUtils.coerceInInt((int) (screenWidthDp * 0.36f), minWidth, 400)
                                  : 0;
        // 默认选中第一个编号不为 0 的季。
        Category firstSeason = null;
        for (Category season : (List<Category>) item.seasons) {
            Integer number = StringsKt.toIntOrNull(season.value);
            // A value that is not a number also qualifies; only a value that parses to 0 is
            // skipped.
            if (number == null || number != 0) {
                firstSeason = season;
                break;
            }
        }
        // Falls back to 1 when no season qualifies or the chosen value is not numeric. Seasons
        // with values "0" and "2" give 2.
        int seasonNumber = 1;
        if (firstSeason != null) {
            String str = firstSeason.value;
            if (str != null) {
                Integer parsed = StringsKt.toIntOrNull(str);
                if (parsed != null) {
                    seasonNumber = parsed;
                }
            }
        }
        this.selectedSeason = seasonNumber;
        this.episodeContainer = AppHelpers.createVerticalLayout(context);
        this.statusText = AppHelpers.createTextView(context, "", 12, MediaUtils.getSurfaceColor(), true);
        TextView textView = statusText;
        textView.setPadding(0, AppHelpers.dpToPx(context, 5), 0, 0);
        // 8 is View.GONE, so the status line takes no space until it is made visible.
        textView.setVisibility(8);
        scrollView.addView(content);
        addView(scrollView, new FrameLayout.LayoutParams(-1, -1));
        HeroFrame heroView = new HeroFrame(getContext(), 280, 120);
        ImageView backdropView = new ImageView(heroView.getContext());
        backdropView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        String title = this.item.title;
        double rating = this.item.rating;
        String originalTitle = this.item.originalTitle;
        String mediaType = this.item.mediaType;
        String backdropPath = this.item.backdropPath;
        backdropView.setContentDescription(title + "背景");
        // The backdrop is tappable only when a backdrop path is present.
        if (!StringUtils2.isBlank(backdropPath)) {
            backdropView.setOnClickListener(new ToggleClickListener(this, (byte) 0));
        }
        heroView.addView(backdropView, new FrameLayout.LayoutParams(-1, AppHelpers.dpToPx(heroView.getContext(), 258)));
        BitmapLruCache bitmapLruCache = CoverImageLoader.memoryCache;
        // A blank path or the literal "null" gives an empty URL. A path starting with '/' gets the
        // full-size image base prefixed, so "/abc.jpg" becomes that base followed by "/abc.jpg".
        // Anything else is used as is.
        String backdropUrl = !StringUtils2.isBlank(backdropPath) && !backdropPath.equals("null")
                          ? StringUtils2.startsWith(backdropPath, '/')
                                ? "https://image.tmdb.org/t/p/original".concat(backdropPath)
                                : backdropPath
                          : "";
        CoverImageLoader.load(this.scope, backdropView, backdropUrl, true, null, 1600, false, null, null, 464);
        View viewShadow = new View(heroView.getContext());
        // The shadow runs from top to bottom and ends at the page background colour, so the hero
        // blends into the content below it; only the first two stops depend on the theme.
        viewShadow.setBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, MediaUtils.lightTheme
                ? new int[]{1089861368, -638191880, MediaUtils.getBackgroundColor()}
                : new int[]{1225724438, -2012278250, MediaUtils.getBackgroundColor()}
        ));
        heroView.addView(viewShadow, new FrameLayout.LayoutParams(-1, -1));
        this.posterView = new ImageView(heroView.getContext());
        posterView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int dividerColor = MediaUtils.getDividerColor();
        posterView.setBackground(MediaUtils.createRoundedBackground(AppHelpers.dpToPx(posterView.getContext(), 8), dividerColor));
        posterView.setClipToOutline(true);
        posterView.setContentDescription(title + "海报");
        // This transition key must match the one passed to captureSnapshot in close.
        TransitionHelper.setupTransition(posterView, mediaType + ":" + item.titleId);
        posterView.setOnClickListener(new ToggleClickListener(this, (byte) 1));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(AppHelpers.dpToPx(heroView.getContext(), 88), AppHelpers.dpToPx(heroView.getContext(), 132), 8388691);
        int posterLeftMargin = AppHelpers.dpToPx(heroView.getContext(), 18);
        layoutParams.leftMargin = posterLeftMargin;
        // The poster sits 18 dp in and 14 dp up from the hero's bottom-left corner, 88 by 132 dp.
        int posterBottomMargin = AppHelpers.dpToPx(heroView.getContext(), 14);
        layoutParams.bottomMargin = posterBottomMargin;
        heroView.addView(posterView, layoutParams);
        CoverImageLoader.load(this.scope, posterView, item.posterPath, false, null, 0, false, null, null, 1016);
        LinearLayout infoColumn = AppHelpers.createVerticalLayout(heroView.getContext());
        infoColumn.setPadding(0, 0, AppHelpers.dpToPx(infoColumn.getContext(), 18), 0);
        TextView titleView = AppHelpers.createTextView(infoColumn.getContext(), title, 23, MediaUtils.getTextColor(), true);
        titleView.setMaxLines(3);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        infoColumn.addView(titleView);
        // The original title is shown only when it is non-blank and CoreHelpers.a(originalTitle, title) is
        // false.
        boolean showOriginalTitle = !StringUtils2.isBlank(originalTitle) && !CoreHelpers.a(originalTitle, title);
        if (showOriginalTitle) {
            TextView originalTitleView = AppHelpers.createDefaultTextView(infoColumn.getContext(), originalTitle, 10, MediaUtils.getSecondaryTextColor(), 8);
            originalTitleView.setMaxLines(1);
            originalTitleView.setEllipsize(TextUtils.TruncateAt.END);
            originalTitleView.setPadding(0, AppHelpers.dpToPx(originalTitleView.getContext(), 6), 0, 0);
            infoColumn.addView(originalTitleView);
        }
        Context metaContext = infoColumn.getContext();
        // The year is the first four characters of the release date.
        String year = StringUtils2.take(this.item.releaseDate, 4);
        String kind = CoreHelpers.a(mediaType, "tv") ? "剧集" : "电影";
        String genres = this.item.genres;
        int runtime = this.item.runtime;
        String empty = "";
        // A runtime of 0 or less becomes an empty piece, so the filter below drops it along with
        // blank genres.
        Iterable parts = CollectionUtils.toList(new String[]{year, kind, genres, runtime > 0 ? StringFormat.formatWithUnit(" 分钟", runtime) : empty});
        // 只保留非空的信息片段。
        ArrayList<Object> nonBlankParts = new ArrayList<>();
        for (Object part : parts) {
            if (!StringUtils2.isBlank((String) part)) {
                nonBlankParts.add(part);
            }
        }
        // For example, year "2020", the kind, blank genres and runtime 0 keep only the year and
        // the kind, joined with " · ".
        TextView mediaMeta = AppHelpers.createDefaultTextView(metaContext, CollectionUtils.joinToString(
                nonBlankParts,
                " · ", null, null, null, 62), 11, MediaUtils.lightTheme ? -9735298 : Color.rgb(144, 153, 168), 8);
        mediaMeta.setPadding(0, AppHelpers.dpToPx(mediaMeta.getContext(), 10), 0, 0);
        infoColumn.addView(mediaMeta);
        // The badge appears only for a positive rating. Locale.ROOT keeps a dot as the decimal
        // mark whatever the device locale, so 7.46 shows as "TMDB 7.5".
        if (rating > 0) {
            TextView ratingBadge = AppHelpers.createTextView(infoColumn.getContext(), "TMDB " + String.format(Locale.ROOT, "%.1f", Arrays.copyOf(new Object[]{rating}, 1)), 12, MediaUtils.lightTheme ? -7774187 : Color.rgb(242, 204, 123), true);
            ratingBadge.setPadding(0, AppHelpers.dpToPx(ratingBadge.getContext(), 9), 0, 0);
            infoColumn.addView(ratingBadge);
        }
        infoColumn.addView(statusText);
        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(-1, -2, 80);
        // 122 dp clears the poster: an 18 dp margin plus 88 dp of width plus a 16 dp gap.
        int infoLeftMargin = AppHelpers.dpToPx(heroView.getContext(), 122);
        layoutParams2.leftMargin = infoLeftMargin;
        int infoBottomMargin = AppHelpers.dpToPx(heroView.getContext(), 18);
        layoutParams2.bottomMargin = infoBottomMargin;
        heroView.addView(infoColumn, layoutParams2);
        content.addView(heroView, new LinearLayout.LayoutParams(-1, -2));
        LinearLayout actionRow = AppHelpers.createHorizontalRow(context);
        String itemType = this.item.mediaType;
        String playLabel = CoreHelpers.a(itemType, "tv") ? "选集与查找片源" : "查找片源";
        TextView playButton = PlaybackUtils.createButton(context, playLabel, true, new ActionTask(this, context, (byte) 7));
        playButton.setTextSize(14.0f);
        PlaybackUtils.setLeadingIcon(playButton, "play");
        actionRow.addView(playButton, new LinearLayout.LayoutParams(0, -2, 1.0f));
        // The label, icon and description are read from favoriteState once, here. Its get() must
        // return a non-null Boolean, or the cast or unboxing throws.
        TextView favButton = PlaybackUtils.createButton(context, ((Boolean) favoriteState.get()).booleanValue() ? "已收藏" : "收藏", false, new LazyFactory((byte) 5));
        PlaybackUtils.setLeadingIcon(favButton, ((Boolean) favoriteState.get()).booleanValue() ? "heart-filled" : "heart");
        favButton.setContentDescription(((Boolean) favoriteState.get()).booleanValue() ? "取消收藏影片"
                                                                                        : "收藏影片");
        // The listener is given the button itself.
        favButton.setOnClickListener(new ItemClickListener2(this, favButton, (byte) 4));
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(-2, -2);
        layoutParams3.leftMargin = AppHelpers.dpToPx(context, 8);
        actionRow.addView(favButton, layoutParams3);
        LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(-1, -2);
        int rowLeftMargin = AppHelpers.dpToPx(context, 18);
        layoutParams4.leftMargin = rowLeftMargin;
        int rowRightMargin = AppHelpers.dpToPx(context, 18);
        layoutParams4.rightMargin = rowRightMargin;
        int rowBottomMargin = AppHelpers.dpToPx(context, 16);
        layoutParams4.bottomMargin = rowBottomMargin;
        content.addView(actionRow, layoutParams4);
        // The tagline row is added only when the tagline is non-blank.
        if (!StringUtils2.isBlank(this.item.tagline)) {
            TextView taglineView = AppHelpers.createDefaultTextView(context, this.item.tagline, 13, MediaUtils.lightTheme ? -14457675 : Color.rgb(166, 201, 255), 8);
            int taglineLeft = AppHelpers.dpToPx(context, 18);
            int taglineRight = AppHelpers.dpToPx(context, 18);
            int taglineBottom = AppHelpers.dpToPx(context, 18);
            taglineView.setPadding(taglineLeft, 0, taglineRight, taglineBottom);
            content.addView(taglineView);
        }
        addSectionHeader("剧情简介");
        String overview = this.item.overview;
        // A blank overview shows a fixed placeholder instead of an empty block.
        if (StringUtils2.isBlank(overview)) {
            overview = "暂无简介";
        }
        CollapsibleDescription collapsibleDescription = new CollapsibleDescription(context, overview, 18);
        content.addView(collapsibleDescription);
        // Order matters here. buildSeasonTabs empties the container and puts the tabs at child 0,
        // then loadEpisodes keeps child 0 and appends the loading text. In the reverse order the
        // tab rebuild would wipe the loading text.
        if (CoreHelpers.a(this.item.mediaType, "tv")) {
            addSectionHeader("选集");
            content.addView(episodeContainer);
            buildSeasonTabs();
            loadEpisodes();
        }
        // The cast header and row appear only when the title has people.
        if (!this.item.people.isEmpty()) {
            addSectionHeader("演员阵容");
            LinearLayout castRow = AppHelpers.createHorizontalRow(getContext());
            castRow.setPadding(StringFormat.viewDp(castRow, 18), 0, AppHelpers.dpToPx(castRow.getContext(), 6), 0);
            castRow.setGravity(48);
            for (CastMember castMember : (List<CastMember>) this.item.people) {
                LinearLayout castItem = AppHelpers.createVerticalLayout(getContext());
                castItem.setGravity(1);
                Context itemContext = getContext();
                ImageView avatarView = new ImageView(itemContext);
                avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                int avatarColor = MediaUtils.lightTheme ? -1 : Color.rgb(27, 32, 39);
                // A 29 dp radius on a 58 dp square makes the avatar a circle; clipping to the
                // outline trims the image to it.
                float cornerRadius = AppHelpers.dpToPx(avatarView.getContext(), 29);
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setColor(avatarColor);
                gradientDrawable.setCornerRadius(cornerRadius);
                avatarView.setBackground(gradientDrawable);
                avatarView.setClipToOutline(true);
                avatarView.setContentDescription(castMember.name);
                castItem.addView(avatarView, new LinearLayout.LayoutParams(AppHelpers.dpToPx(getContext(), 58), AppHelpers.dpToPx(getContext(), 58)));
                BitmapLruCache bitmapLruCache2 = CoverImageLoader.memoryCache;
                CoverImageLoader.load(this.scope, avatarView, castMember.profilePath, false, null, 0, false, null, null, 1016);
                TextView nameView = AppHelpers.createDefaultTextView(getContext(), castMember.name, 10, MediaUtils.lightTheme ? -14670805 : Color.rgb(238, 241, 246), 8);
                nameView.setMaxLines(1);
                nameView.setEllipsize(TextUtils.TruncateAt.END);
                nameView.setGravity(17);
                nameView.setPadding(0, AppHelpers.dpToPx(nameView.getContext(), 8), 0, 0);
                castItem.addView(nameView, new LinearLayout.LayoutParams(-1, AppHelpers.dpToPx(getContext(), 25)));
                TextView roleView = AppHelpers.createDefaultTextView(getContext(), castMember.role, 9, MediaUtils.lightTheme ? -9735298 : Color.rgb(144, 153, 168), 8);
                roleView.setMaxLines(1);
                roleView.setEllipsize(TextUtils.TruncateAt.END);
                roleView.setGravity(17);
                castItem.addView(roleView, new LinearLayout.LayoutParams(-1, AppHelpers.dpToPx(getContext(), 17)));
                // Each cast column is 80 dp wide with a 9 dp gap, and the row scrolls sideways
                // when it overflows.
                LinearLayout.LayoutParams layoutParams5 = new LinearLayout.LayoutParams(AppHelpers.dpToPx(getContext(), 80), -2);
                layoutParams5.rightMargin = AppHelpers.dpToPx(getContext(), 9);
                castRow.addView(castItem, layoutParams5);
            }
            HorizontalScrollView horizontalScrollView = new HorizontalScrollView(getContext());
            horizontalScrollView.setHorizontalScrollBarEnabled(false);
            horizontalScrollView.addView(castRow);
            content.addView(horizontalScrollView);
        }
        // The artwork section is added for every title and gets this view's scope.
        addSectionHeader("艺术图");
        content.addView(new ArtworkSection(context, this.scope, this.callbacks, this.item));
        if (!this.item.recommendations.isEmpty()) {
            addSectionHeader("你可能也喜欢");
            // The context must be a MainActivity, or this cast throws ClassCastException.
            RecyclerView horizontalRecycler = AppHelpers.createHorizontalRecycler(context, this.scope, this.item.recommendations, this.posterLoader, new MainActionHandler((MainActivity) context, (byte) 9));
            LinearLayout.LayoutParams layoutParams6 = new LinearLayout.LayoutParams(-1, AppHelpers.dpToPx(context, 210));
            content.addView(horizontalRecycler, layoutParams6);
        }
        boolean lightTheme = MediaUtils.lightTheme;
        TextView footerView = AppHelpers.createDefaultTextView(context, "影视资料来自 TMDB，播放线路由你选择的模块提供。", 10, !lightTheme ? Color.rgb(144, 153, 168) : -9735298, 8);
        footerView.setGravity(17);
        footerView.setPadding(AppHelpers.dpToPx(context, 18), AppHelpers.dpToPx(context, 25), AppHelpers.dpToPx(context, 18), AppHelpers.dpToPx(context, 30));
        content.addView(footerView);
        toolbar.setPadding(AppHelpers.dpToPx(context, 9), 0, AppHelpers.dpToPx(context, 12), 0);
        ListButton backButton = AppUtils.createActionViewWithDefaults(context, "back", "返回", new MovieInfoAction(this, (byte) 0), 12);
        toolbar.addView(backButton, new LinearLayout.LayoutParams(AppHelpers.dpToPx(context, 48), AppHelpers.dpToPx(context, 48)));
        TextView toolbarTitle = AppHelpers.createTextView(context, item.title, 15, MediaUtils.lightTheme ? -14670805 : Color.rgb(238, 241, 246), true);
        toolbarTitle.setMaxLines(1);
        toolbarTitle.setEllipsize(TextUtils.TruncateAt.END);
        // The toolbar title starts transparent; the scroll listener set at the end of the
        // constructor receives it along with the hero.
        toolbarTitle.setAlpha(0.0f);
        FrameLayout frameLayout = new FrameLayout(context);
        toolbarTitle.setTextColor(-1);
        toolbarTitle.setGravity(16);
        toolbarTitle.setMinHeight(AppHelpers.dpToPx(context, 40));
        toolbarTitle.setPadding(AppHelpers.dpToPx(context, 12), 0, AppHelpers.dpToPx(context, 12), 0);
        toolbarTitle.setBackground(DrawableFactory.createBackground(context, false, false, true));
        frameLayout.addView(toolbarTitle, new FrameLayout.LayoutParams(-2, -2, 16));
        toolbar.addView(frameLayout, new LinearLayout.LayoutParams(0, AppHelpers.dpToPx(context, 48), 1.0f));
        ListButton moreButton = AppUtils.createActionViewWithDefaults(context, "more", "影片资料", new MovieInfoAction(this, (byte) 1), 12);
        toolbar.addView(moreButton, new LinearLayout.LayoutParams(AppHelpers.dpToPx(context, 48), AppHelpers.dpToPx(context, 48)));
        if (sidePanelWidth > 0) {
            // 宽屏时把头图和操作按钮移到左侧独立滚动的侧栏。
            content.removeView(heroView);
            content.removeView(actionRow);
            LinearLayout sidePanel = AppHelpers.createVerticalLayout(context);
            sidePanel.addView(heroView, new LinearLayout.LayoutParams(-1, -2));
            LinearLayout.LayoutParams layoutParams10 = new LinearLayout.LayoutParams(-1, -2);
            layoutParams10.setMargins(AppHelpers.dpToPx(context, 18), 0, AppHelpers.dpToPx(context, 18), AppHelpers.dpToPx(context, 16));
            sidePanel.addView(actionRow, layoutParams10);
            ScrollView sideScroll = new ScrollView(context);
            sideScroll.setVerticalScrollBarEnabled(false);
            sideScroll.addView(sidePanel);
            // Inserted at index 0 so it is drawn first. The main scroll view is moved right by the
            // same width, and the toolbar, added later, is drawn over both.
            addView(sideScroll, 0, new FrameLayout.LayoutParams(AppHelpers.dpToPx(context, this.sidePanelWidth), -1));
            FrameLayout.LayoutParams layoutParams11 = new FrameLayout.LayoutParams(-1, -1);
            layoutParams11.leftMargin = AppHelpers.dpToPx(context, this.sidePanelWidth);
            this.scrollView.setLayoutParams(layoutParams11);
            // The 52 dp top padding equals the toolbar height, so in the wide layout the content
            // starts below the toolbar.
            this.scrollView.setPadding(0, AppHelpers.dpToPx(context, 52), 0, 0);
        }
        // Added last so it is drawn above the scroll views.
        addView(toolbar, new FrameLayout.LayoutParams(-1, AppHelpers.dpToPx(context, 52), 48));
        setOnApplyWindowInsetsListener(new InsetsApplier(this, context, (byte) 1));
        this.scrollView.setOnScrollChangeListener(new TitleFadeListener(this, heroView, context, toolbarTitle));
    }

    /** A tap on the hero outside its own targets opens the backdrop, or the poster when there is none. */
    public final void handleClick() {
        openArtwork(!StringUtils2.isBlank(this.item.backdropPath));
    }

    /**
     * An episode of the selected season was picked: its sources are looked up as they are for the
     * title itself, with the season and the episode's number.
     */
    public final void playEpisode(CatalogEpisode episode) {
        CatalogTitle item = this.item;
        // The season comes from selectedSeason, not from the episode, so it must already match the
        // tab whose episodes are listed.
        this.castAdapterFactory.invoke(new MediaResourceRequest(item.title, "tv", StringUtils2.prefixOf(item.releaseDate, 4),
                this.selectedSeason, episode.number, item.titleId));
    }

    /**
     * Passes the raw poster and backdrop paths, not the URL built for the hero, together with the
     * flag passed in.
     */
    public final void openArtwork(boolean backdrop) {
        getContext().startActivity(new Intent(getContext(), ArtworkActivity.class).putExtra("title", item.title).putExtra("poster_url", item.posterPath).putExtra("background_url", item.backdropPath).putExtra("backdrop", backdrop));
    }

    /**
     * Appends a themed header to the end of content, so each header lands wherever the constructor
     * has reached when it is called.
     */
    public final void addSectionHeader(String text) {
        Context context = getContext();
        int textColor = MediaUtils.lightTheme ? -14670805 : Color.rgb(238, 241, 246);
        TextView textView = AppHelpers.createTextView(context, text, 16, textColor, true);
        textView.setPadding(StringFormat.textDp(textView, 18), StringFormat.textDp(textView, 22), StringFormat.textDp(textView, 18), AppHelpers.dpToPx(textView.getContext(), 14));
        LinearLayout content = this.content;
        content.addView(textView);
    }

    /**
     * Cancels any earlier load first, so only the newest request's job is held in episodeJob.
     * Relies on the tab strip already being child 0 of the container.
     */
    public final void loadEpisodes() {
        LoggingErrorHandler existing = episodeJob;
        if (existing != null) existing.cancel(null);
        LinearLayout episodeContainer = this.episodeContainer;
        // 保留第一个子视图（季选择栏），清除其余内容。
        while (episodeContainer.getChildCount() > 1) {
            episodeContainer.removeViewAt(1);
        }
        TextView loading = AppHelpers.createDefaultTextView(getContext(), "正在加载分集…", 12, MediaUtils.lightTheme ? -9735298 : Color.rgb(144, 153, 168), 8);
        loading.setPadding(StringFormat.textDp(loading, 18), StringFormat.textDp(loading, 10), 0, AppHelpers.dpToPx(loading.getContext(), 20));
        episodeContainer.addView(loading);

        // The job is given the loading text view that it follows.
        BackgroundJob loadAction = new BackgroundJob(this, loading, null, (byte) 4);
        // The handle is kept so the next call can cancel this load.
        episodeJob = AppHelpers.startAsyncDefault(scope, null, null, loadAction, 3);
    }

    /**
     * Rebuilds the tab strip from scratch. Because removeAllViews also drops the episode list, the
     * constructor calls loadEpisodes right after it.
     */
    public final void buildSeasonTabs() {
        LinearLayout episodeContainer = this.episodeContainer;
        episodeContainer.removeAllViews();
        List seasons = item.seasons;
        // An empty season list is replaced by a single season with value "1", which matches the
        // default selectedSeason of 1.
        if (seasons.isEmpty()) seasons = CoreHelpers.t(new Category("第 1 季", "1", true));
        Context context = getContext();
        LinearLayout tabsRow = AppHelpers.createHorizontalRow(context);
        tabsRow.setPadding(StringFormat.viewDp(tabsRow, 18), 0, StringFormat.viewDp(tabsRow, 18), AppHelpers.dpToPx(tabsRow.getContext(), 12));
        for (Category season : (List<Category>) seasons) {
            String label = season.label;
            Integer number = StringsKt.toIntOrNull(season.value);
            // A tab is highlighted only when its value parses to selectedSeason; a non-numeric
            // value is never highlighted. With selectedSeason 2, only the tab valued "2" is
            // marked.
            TextView tab = PlaybackUtils.createButton(getContext(), label, number != null && number == selectedSeason, new ActionTask(this, season, (byte) 8));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-2, -2);
            lp.rightMargin = AppHelpers.dpToPx(getContext(), 8);
            tabsRow.addView(tab, lp);
        }
        HorizontalScrollView tabsScroll = new HorizontalScrollView(getContext());
        tabsScroll.setHorizontalScrollBarEnabled(false);
        tabsScroll.addView(tabsRow);
        episodeContainer.addView(tabsScroll);
    }

    /**
     * Starts the detail load on each attach, unless detailLoaded is already true or there is no
     * playbackSource. The handle goes into attachJob so a detach can cancel it.
     */
    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (detailLoaded || playbackSource == null) return;
        BackgroundJob loadAction = new BackgroundJob(this, null, (byte) 5);
        attachJob = AppHelpers.startAsyncDefault(scope, null, null, loadAction, 3);
    }

    /**
     * Cancels only the attach-time load; the episode job in episodeJob keeps running. Clearing the
     * field lets a later attach start fresh.
     */
    @Override
    public final void onDetachedFromWindow() {
        LoggingErrorHandler existing = attachJob;
        if (existing != null) existing.cancel(null);
        attachJob = null;
        super.onDetachedFromWindow();
    }

    /**
     * Leaving the page: the poster is captured under its transition key, so the list that the
     * page returns to can animate its own poster from it.
     */
    public final void close() {
        ImageView posterView = this.posterView;
        if (posterView != null) {
            // The key is built the same way as in the constructor's transition setup, so both
            // refer to the same poster.
            TransitionHelper.captureSnapshot(posterView, item.mediaType + ":" + item.titleId);
        }
    }
}
