/*
 * Backs a RecyclerView with one of three row layouts chosen by kind. Kind 0 reads a LiveStatusView
 * and shows a header row for the show, then one row per station entry. Kind 1 shows a List of
 * MediaEntry as fixed-width poster cells whose width comes from a PosterStripView. Any other kind,
 * including the 2 set by the five-argument constructor, renders a HomePageView's entries as String
 * section headings or SavedCinemaItem cards. The untyped fields source, extra and favoriteHandler
 * are cast to a different type in each kind, so the constructor arguments must match the kind or
 * binding fails with ClassCastException.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public final class ChannelListAdapter2 extends RecyclerView.Adapter {
    /**
     * Selects the branch in getItemCount, onBindViewHolder, onCreateViewHolder and onViewRecycled;
     * every value other than 0 and 1 takes the default branch.
     */
    public final byte kind;
    public final Object source;
    public final Context context;
    /**
     * Cast to FavoriteState in kind 0, to PosterStripView in kind 1 and to ResultProvider in the
     * default kind.
     */
    public final Object extra;
    /**
     * Kind 0 adds a per-row download button only when this is non-null and passes it the row
     * position; kind 1 and the default kind hand it to their click actions.
     */
    public final Callback2 downloadHandler;
    /**
     * Cast to ActionRunnable3 for the favorite button in kind 0, to ResultProvider as the scope
     * for bindImage in kind 1, and to Callback2 for the second card action and the long-click in
     * the default kind.
     */
    public final Object favoriteHandler;

    /**
     * Fixes kind 2, so only the default branches run: fragment supplies the entries, scope is the
     * card scope and favoriteCallback handles second actions and long clicks.
     */
    public ChannelListAdapter2(HomePageView fragment, Context context, ResultProvider scope, Callback2 downloadCallback, Callback2 favoriteCallback) {
        this.kind = 2;
        this.source = fragment;
        this.context = context;
        this.extra = scope;
        this.downloadHandler = downloadCallback;
        this.favoriteHandler = favoriteCallback;
    }

    @Override
    public final int getItemCount() {
        switch (this.kind) {
            case 0:
                LiveStatusView statusView = (LiveStatusView) this.source;
                int count;
                // A live item shows only the header, whatever the station list holds; otherwise
                // every station gets a row. The added one is the header row at position 0, so 5
                // stations give 6 rows and a live item gives 1.
                if (statusView.settings.isLive) {
                    count = 0;
                } else {
                    count = statusView.stations.size();
                }
                count++;
                return count;
            case 1:
                // Kind 1 has exactly one cell per list element, with no header.
                return ((List) this.source).size();
            default:
                return ((HomePageView) this.source).entries.size();
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        switch (this.kind) {
            case 0:
                FrameLayoutHolder flContent = (FrameLayoutHolder) holder;
                LiveStatusView settings = (LiveStatusView) this.source;
                MediaEntry item = settings.settings;
                ArrayList channelListItems = settings.stations;
                ViewGroup flContent2 = flContent.frameLayout;
                // Holders are reused across positions, so the old content is cleared before the
                // new row is built.
                flContent2.removeAllViews();
                ViewGroup content;
                // Position 0 is the header; position i maps to stations.get(i - 1), so position 1
                // shows the first station.
                if (i != 0) {
                    LinearLayout rowLayout = AppHelpers.createHorizontalRow(this.context);
                    // Gravity 16 is Gravity.CENTER_VERTICAL.
                    rowLayout.setGravity(16);
                    rowLayout.setMinimumHeight(AppHelpers.dpToPx(this.context, 80));
                    rowLayout.setPadding(0, AppHelpers.dpToPx(this.context, 8), 0, AppHelpers.dpToPx(this.context, 8));
                    MediaEntry channelListItem = (MediaEntry) channelListItems.get(i - 1);
                    ArtworkView episodeArtwork = new ArtworkView(this.context);
                    ResultProvider scope = settings.scope;
                    String str = channelListItem.poster;
                    String strDescription = channelListItem.description;
                    // A blank station poster falls back to the header item's poster.
                    ArtworkView.bindImageDefault(episodeArtwork, scope, TextUtils2.isBlank(str) ? item.poster : str, false, AppHelpers.dpToPx(this.context, 96), 4);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(AppHelpers.dpToPx(this.context, 48), AppHelpers.dpToPx(this.context, 48));
                    layoutParams.rightMargin = AppHelpers.dpToPx(this.context, 12);
                    rowLayout.addView(episodeArtwork, layoutParams);
                    LinearLayout linearLayoutCreateVerticalLayout = AppHelpers.createVerticalLayout(this.context);
                    // The description line is added only when it is non-blank, and it is limited
                    // to one ellipsized line above the title.
                    if (!TextUtils2.isBlank(strDescription)) {
                        TextView textViewCreateDefaultTextView = AppHelpers.createDefaultTextView(this.context, strDescription, 11.0f, MediaUtils.lightTheme ? -9735298 : Color.rgb(144, 153, 168), 8);
                        textViewCreateDefaultTextView.setMaxLines(1);
                        textViewCreateDefaultTextView.setEllipsize(TextUtils.TruncateAt.END);
                        textViewCreateDefaultTextView.setPadding(0, 0, 0, AppHelpers.dpToPx(this.context, 6));
                        linearLayoutCreateVerticalLayout.addView(textViewCreateDefaultTextView);
                    }
                    TextView textViewCreateDefaultTextView2 = AppHelpers.createDefaultTextView(this.context, channelListItem.title, 14.0f, MediaUtils.lightTheme ? -14670805 : Color.rgb(238, 241, 246), 8);
                    textViewCreateDefaultTextView2.setMaxLines(3);
                    textViewCreateDefaultTextView2.setEllipsize(TextUtils.TruncateAt.END);
                    linearLayoutCreateVerticalLayout.addView(textViewCreateDefaultTextView2);
                    linearLayoutCreateVerticalLayout.setMinimumHeight(AppHelpers.dpToPx(this.context, 48));
                    linearLayoutCreateVerticalLayout.setGravity(16);
                    linearLayoutCreateVerticalLayout.setFocusable(true);
                    linearLayoutCreateVerticalLayout.setContentDescription(channelListItem.title);
                    // The text block and the play button both receive the adapter position i, not
                    // the list index i - 1, and differ only in the trailing byte.
                    linearLayoutCreateVerticalLayout.setOnClickListener(new DecrementingClickListener(settings, i, (byte) 0));
                    rowLayout.addView(linearLayoutCreateVerticalLayout, new LinearLayout.LayoutParams(0, -2, 1.0f));
                    // Without a download handler the row has no download button, leaving only the
                    // text block and the play button.
                    if (this.downloadHandler != null) {
                        RippleGlyphButton wrappedGlyph = new RippleGlyphButton(this.context, "download", "下载单集", false);
                        wrappedGlyph.setOnClickListener(new DownloadClickListener(this.downloadHandler, i, (byte) 0));
                        rowLayout.addView(wrappedGlyph, new LinearLayout.LayoutParams(AppHelpers.dpToPx(this.context, 48), AppHelpers.dpToPx(this.context, 48)));
                    }
                    RippleGlyphButton wrappedGlyph2 = new RippleGlyphButton(this.context, "play", "播放单集", false);
                    wrappedGlyph2.setOnClickListener(new DecrementingClickListener(settings, i, (byte) 1));
                    rowLayout.addView(wrappedGlyph2, new LinearLayout.LayoutParams(AppHelpers.dpToPx(this.context, 48), AppHelpers.dpToPx(this.context, 48)));
                    content = rowLayout;
                } else {
                    // Header row: artwork and titles, then an action row, then status, overview
                    // and episode-count sections depending on the item.
                    LinearLayout verticalLayout = AppHelpers.createVerticalLayout(this.context);
                    FavoriteState favoriteState = (FavoriteState) this.extra;
                    ActionRunnable3 favoriteAction = (ActionRunnable3) this.favoriteHandler;
                    LinearLayout linearLayoutCreateHorizontalRow = AppHelpers.createHorizontalRow(this.context);
                    // Gravity 48 is Gravity.TOP, so the artwork and the text column align at the
                    // top.
                    linearLayoutCreateHorizontalRow.setGravity(48);
                    ArtworkView artworkView = new ArtworkView(this.context);
                    ResultProvider headerScope = settings.scope;
                    ArtworkView.bindImageDefault(artworkView, headerScope, item.poster, item.isLive, 0, 8);
                    LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(AppHelpers.dpToPx(this.context, 104), AppHelpers.dpToPx(this.context, 104));
                    layoutParams2.rightMargin = AppHelpers.dpToPx(this.context, 16);
                    linearLayoutCreateHorizontalRow.addView(artworkView, layoutParams2);
                    LinearLayout infoLayout = AppHelpers.createVerticalLayout(this.context);
                    String liveLabel = "电台";
                    TextView tvGenre = AppHelpers.createDefaultTextView(this.context, item.isLive ? "电台" : "播客节目", 11.0f, MediaUtils.accentColor(), 8);
                    tvGenre.setPadding(0, 0, 0, AppHelpers.dpToPx(this.context, 8));
                    infoLayout.addView(tvGenre);
                    TextView tvTitle = AppHelpers.createTextView(this.context, item.title, 18.0f, MediaUtils.primaryTextColor(), true);
                    tvTitle.setMaxLines(4);
                    tvTitle.setEllipsize(TextUtils.TruncateAt.END);
                    infoLayout.addView(tvTitle);
                    linearLayoutCreateHorizontalRow.addView(infoLayout, new LinearLayout.LayoutParams(0, -2, 1.0f));
                    verticalLayout.addView(linearLayoutCreateHorizontalRow);
                    LinearLayout linearLayoutCreateHorizontalRow2 = AppHelpers.createHorizontalRow(this.context);
                    TextView titleView = AppHelpers.createTextView(this.context, "▶ 立即收听", 14.0f, MediaUtils.lightTheme ? -1 : MediaUtils.backgroundColor(), true);
                    titleView.setGravity(17);
                    int accentColor = MediaUtils.accentColor();
                    titleView.setBackground(MediaUtils.createRoundedDrawable(AppHelpers.dpToPx(this.context, 14), accentColor));
                    titleView.setFocusable(true);
                    // The listen button is disabled and drawn at 40% opacity when there are no
                    // stations.
                    titleView.setEnabled(!channelListItems.isEmpty());
                    titleView.setAlpha(titleView.isEnabled() ? 1.0f : 0.4f);
                    // For live items this button, and the status text further down, are stored on
                    // the LiveStatusView fields actionButton and statusText.
                    if (item.isLive) {
                        settings.actionButton = titleView;
                    }
                    titleView.setOnClickListener(new ClickActionListener(settings, (byte) 2));
                    linearLayoutCreateHorizontalRow2.addView(titleView, new LinearLayout.LayoutParams(0, AppHelpers.dpToPx(this.context, 48), 1.0f));
                    // The method call binds before the ternary, so a favorited item reads 取消收藏.
                    // Otherwise 收藏 is followed by 节目 for a non-live item or 电台 for a live one, for
                    // example 收藏节目.
                    RippleGlyphButton wrappedGlyph3 = new RippleGlyphButton(this.context,
                            ((Boolean) favoriteState.getValue()).booleanValue() ? "heart-filled" : "heart",
                            ((Boolean) favoriteState.getValue()).booleanValue() ? "取消收藏" : "收藏".concat(!item.isLive ? "节目" : liveLabel), false);
                    wrappedGlyph3.setOnClickListener(new ItemClickListener2(favoriteAction, settings, (byte) 1));
                    LinearLayout.LayoutParams favoriteParams = new LinearLayout.LayoutParams(AppHelpers.dpToPx(this.context, 48), AppHelpers.dpToPx(this.context, 48));
                    favoriteParams.leftMargin = AppHelpers.dpToPx(this.context, 8);
                    linearLayoutCreateHorizontalRow2.addView(wrappedGlyph3, favoriteParams);
                    LinearLayout.LayoutParams actionRowParams = new LinearLayout.LayoutParams(-1, -2);
                    actionRowParams.topMargin = AppHelpers.dpToPx(this.context, 20);
                    verticalLayout.addView(linearLayoutCreateHorizontalRow2, actionRowParams);
                    if (item.isLive) {
                        TextView statusText = AppHelpers.createDefaultTextView(this.context, "", 12.0f, MediaUtils.secondaryTextColor(), 8);
                        statusText.setPadding(0, AppHelpers.dpToPx(this.context, 12), 0, 0);
                        statusText.setMaxLines(4);
                        settings.statusText = statusText;
                        verticalLayout.addView(statusText);
                        // After statusText is stored, updateStatus is called with the current
                        // PlaybackController.dataHolder value.
                        settings.updateStatus((PlaybackEvent) PlaybackController.dataHolder.getValue());
                    }
                    String strOverview = item.overview;
                    // The overview paragraph appears only when it is non-blank and is capped at
                    // four lines; its click goes to an ItemClickListener2 built with the context.
                    if (!TextUtils2.isBlank(strOverview)) {
                        TextView overviewText = AppHelpers.createDefaultTextView(this.context, strOverview, 13.0f, MediaUtils.secondaryTextColor(), 8);
                        overviewText.setMaxLines(4);
                        overviewText.setEllipsize(TextUtils.TruncateAt.END);
                        overviewText.setPadding(0, AppHelpers.dpToPx(this.context, 16), 0, AppHelpers.dpToPx(this.context, 16));
                        overviewText.setOnClickListener(new ItemClickListener2(this.context, settings, (byte) 2));
                        verticalLayout.addView(overviewText);
                    }
                    // Only non-live items get the episode section heading with the station count.
                    if (!item.isLive) {
                        LinearLayout linearLayoutCreateHorizontalRow3 = AppHelpers.createHorizontalRow(this.context);
                        TextView titleSeason = AppHelpers.createTextView(this.context, "单集", 16.0f, MediaUtils.primaryTextColor(), true);
                        linearLayoutCreateHorizontalRow3.addView(titleSeason, new LinearLayout.LayoutParams(0, AppHelpers.dpToPx(this.context, 48), 1.0f));
                        TextView tvSeasonCount = AppHelpers.createDefaultTextView(this.context, StringFormat.withCount(" 期", channelListItems.size()), 12.0f, MediaUtils.secondaryTextColor(), 8);
                        linearLayoutCreateHorizontalRow3.addView(tvSeasonCount);
                        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(-1, -2);
                        layoutParams3.topMargin = AppHelpers.dpToPx(this.context, 16);
                        verticalLayout.addView(linearLayoutCreateHorizontalRow3, layoutParams3);
                    }
                    content = verticalLayout;
                }
                // Either the header or the station row fills the holder's FrameLayout at full
                // width and wrapped height.
                flContent2.addView(content, new FrameLayout.LayoutParams(-1, -2));
                return;
            case 1:
                HeaderView headerView = ((TrackViewHolder) holder).header;
                // The cell width is forced to the strip's columnWidth on every bind.
                headerView.getLayoutParams().width = ((PosterStripView) this.extra).columnWidth;
                ResultProvider loaderScope = (ResultProvider) this.favoriteHandler;
                MediaEntry channel = (MediaEntry) ((List) this.source).get(i);
                // The getClass calls throw NullPointerException when the scope or the entry is
                // null.
                loaderScope.getClass();
                channel.getClass();
                TextView titleText = headerView.titleView;
                String title = channel.title;
                titleText.setText(title);
                headerView.setContentDescription(title);
                // Clicks hand the whole MediaEntry to downloadHandler.
                headerView.setOnClickListener(new ItemClickListener2(this.downloadHandler, channel, (byte) 3));
                ViewGroup.LayoutParams headerParams = headerView.getLayoutParams();
                // Use the laid-out width when known, otherwise a 172dp default
                int width;
                if (headerParams != null && headerParams.width > 0) {
                    width = headerParams.width;
                } else {
                    width = AppHelpers.dpToPx(headerView.getContext(), 172);
                }
                // At density 1, a 172-pixel width gives an image width of 172 - 12 = 160. A
                // 60-pixel column gives 48, which is raised to the 64 minimum.
                int innerWidth = width - AppHelpers.dpToPx(headerView.getContext(), 12);
                int minWidth = AppHelpers.dpToPx(headerView.getContext(), 64);
                int imageWidth = innerWidth < minWidth ? minWidth : innerWidth;
                headerView.contentView.bindImage(loaderScope, channel.poster, channel.isLive, imageWidth);
                return;
            default:
                FrameLayoutHolder flContent3 = (FrameLayoutHolder) holder;
                Callback2 longClickHandler = (Callback2) this.favoriteHandler;
                ResultProvider cardScope = (ResultProvider) this.extra;
                ViewGroup flContent4 = flContent3.frameLayout;
                flContent4.removeAllViews();
                // Entries mix String headings and SavedCinemaItem objects; a null entry fails at
                // getClass and any other non-String type fails at the cast.
                Object entry = ((HomePageView) this.source).entries.get(i);
                View entryView;
                if (entry instanceof String) {
                    TextView tvHeader = AppHelpers.createDefaultTextView(this.context, (String) entry, 13.0f, MediaUtils.lightTheme ? -9735298 : Color.rgb(144, 153, 168), 8);
                    entryView = tvHeader;
                    tvHeader.setPadding(AppHelpers.dpToPx(this.context, 6), AppHelpers.dpToPx(this.context, 15), 0, AppHelpers.dpToPx(this.context, 16));
                } else {
                    entry.getClass();
                    SavedCinemaItem savedItem = (SavedCinemaItem) entry;
                    CatalogTitle catalogTitle = savedItem.title;
                    // An item with a catalog title gets a summary card with two actions, modes 0
                    // and 1. An item without one is bound as a web item with a mode 2 action and a
                    // long-click listener.
                    if (catalogTitle != null) {
                        ResultCard resultCard = new ResultCard(this.context);
                        resultCard.setPadding(AppHelpers.dpToPx(this.context, 6), 0, AppHelpers.dpToPx(this.context, 6), AppHelpers.dpToPx(this.context, 16));
                        resultCard.bindSummary(cardScope, catalogTitle, new ActionRunnable(this.downloadHandler, savedItem, (byte) 0), new ActionRunnable(longClickHandler, savedItem, (byte) 1));
                        entryView = resultCard;
                    } else {
                        ResultCard resultCard2 = new ResultCard(this.context);
                        resultCard2.setPadding(AppHelpers.dpToPx(this.context, 6), 0, AppHelpers.dpToPx(this.context, 6), AppHelpers.dpToPx(this.context, 16));
                        resultCard2.bindWebItem(cardScope, savedItem.entry, new ActionRunnable(this.downloadHandler, savedItem, (byte) 2));
                        resultCard2.setOnLongClickListener(new ItemLongClickListener(longClickHandler, savedItem, (byte) 0));
                        entryView = resultCard2;
                    }
                }
                // The chosen heading or card fills the holder's FrameLayout at full width and
                // wrapped height.
                flContent4.addView(entryView, new FrameLayout.LayoutParams(-1, -2));
                return;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Kind 0 and the default kind share a bare full-width FrameLayout that onBindViewHolder
        // fills; kind 1 creates the poster cell at columnWidth and full parent height.
        switch (this.kind) {
            case 0:
                FrameLayout flMain = new FrameLayout(this.context);
                flMain.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
                return new FrameLayoutHolder(flMain);
            case 1:
                HeaderView headerView = new HeaderView(this.context);
                PosterStripView strip = (PosterStripView) this.extra;
                headerView.setLayoutParams(new RecyclerView.LayoutParams(strip.columnWidth, -1));
                return new TrackViewHolder(headerView);
            default:
                FrameLayout flMain2 = new FrameLayout(this.context);
                flMain2.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
                return new FrameLayoutHolder(flMain2);
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Only kind 1 holders are cleaned up: any pending CoverImageLoader work for the ImageView
        // is cancelled and its drawable cleared, so a reused cell does not show the previous
        // poster.
        switch (this.kind) {
            case 1:
                TrackViewHolder trackViewHolder = (TrackViewHolder) holder;
                trackViewHolder.getClass();
                ArtworkView artworkView = trackViewHolder.header.contentView;
                artworkView.getClass();
                ImageView imageView = artworkView.imageView;
                CoverImageLoader.cancel(imageView);
                imageView.setImageDrawable(null);
                return;
            default:
                return;
        }
    }

    /**
     * General constructor; favoriteHandler comes before downloadHandler here, unlike the argument
     * order in the five-argument constructor.
     */
    public ChannelListAdapter2(Object source, Context context, Object extra, Object favoriteHandler, Callback2 downloadHandler, byte kind) {
        this.kind = kind;
        this.source = source;
        this.context = context;
        this.extra = extra;
        this.favoriteHandler = favoriteHandler;
        this.downloadHandler = downloadHandler;
    }
}
