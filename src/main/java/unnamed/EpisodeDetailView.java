package unnamed;

import kotlin.collections.MapsKt;
import kotlin.collections.CollectionsKt;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dev.belsara.app.ArtworkActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONObject;

public final class EpisodeDetailView extends FrameLayout {
    public static final int STABLE_FLAGS = 0;
    public LoggingErrorHandler resolveJob;
    public boolean ratingLoaded;
    public String overrideStatus;
    public ImageView posterView;
    public LoggingErrorHandler queryJob;
    public long requestId;
    public TextView sourceHint;
    public final WebRule showMeta;
    public final MediaEntry videoInfo;
    public final EpisodeGroupList playbackSource;
    public final Task onBack;
    public final kotlin.jvm.functions.Function2 onEpisodeChanged;
    public final Task onFavoriteToggle;
    public final Task toggleFavorite;
    public final Task favoriteState;
    public final Callback2 onSourceSelected;
    public final boolean loading;
    public final kotlin.jvm.functions.Function2 onResolve;
    public final kotlin.jvm.functions.Function2 resolver;
    public final String posterKey;
    public final Callback2 loadRating;
    public final ContextScope scope;
    public final int sidePanelWidth;
    public final boolean wideLayout;
    public final int gridSpan;
    public final String mediaKey;
    public final SharedPreferences resumePrefs;
    public int selectedGroup;
    public int pageIndex;
    public boolean descending;
    public final byte pageOffset;
    public final ArrayList longEpisodeFlags;
    public String selectedEpisode;
    public final String displayGroup;
    public final String displayRange;
    public String rating;
    public final LinearLayout titleBar;
    public final TextView titleView;
    public final ArrayList episodePages;
    public List visibleEpisodes;
    public final LinkedHashMap viewCache;
    public String groupsSummary;
    public final ArrayList sourceViews;
    public final BitrateLimiter resolutionCache;
    public final LinkedHashMap resolutionResults;
    public String lastQuery;
    public final TextView hintView;
    public String currentEpisode;
    public final ListButton resolveButtonContainer;
    public final DetailsAdapter episodeAdapter;
    public final GridLayoutManager gridManager;
    public final RecyclerView episodeList;
    public FrameLayout wideDetailLayout;
    public FrameLayout wideEpisodeLayout;

    public EpisodeDetailView(Context context, ContextScope scope, WebRule showMeta, MediaEntry videoInfo,
            EpisodeGroupList playbackSource, Task onBack, kotlin.jvm.functions.Function2 onEpisodeHighlight,
            Task onFavoriteToggle, Task toggleFavorite, Task favoriteState, Callback2 onSourceSelected,
            kotlin.jvm.functions.Function2 onResolve, kotlin.jvm.functions.Function2 resolver, String posterKey, Callback2 loadRating, int defaultsMask) {
        super(context);
        // Bits of defaultsMask select default values for the trailing arguments
        Callback2 sourceCallback = (defaultsMask & 0x400) != 0 ? null : onSourceSelected;
        boolean loadingFlag = (defaultsMask & 0x800) == 0;
        kotlin.jvm.functions.Function2 resolveCallback = (defaultsMask & 0x1000) != 0 ? null : onResolve;
        kotlin.jvm.functions.Function2 resolverCallback = (defaultsMask & 0x2000) != 0 ? null : resolver;
        String poster = (defaultsMask & 0x4000) != 0 ? "" : posterKey;
        Callback2 ratingCallback = (defaultsMask & 0x8000) != 0 ? null : loadRating;
        this.showMeta = showMeta;
        this.videoInfo = videoInfo;
        this.playbackSource = playbackSource;
        this.onBack = onBack;
        this.onEpisodeChanged = onEpisodeHighlight;
        this.onFavoriteToggle = onFavoriteToggle;
        this.toggleFavorite = toggleFavorite;
        this.favoriteState = favoriteState;
        this.onSourceSelected = sourceCallback;
        this.loading = loadingFlag;
        this.onResolve = resolveCallback;
        this.resolver = resolverCallback;
        this.posterKey = poster;
        this.loadRating = ratingCallback;
        Cancellation parentContext = scope.context;
        Cancellation parentJob = (Cancellation) parentContext.get(DrawableFactory.jobKey);
        this.scope = MediaUtils.newScope(parentContext.plus(new SupervisorJobImpl((TaskHandle) parentJob)));
        int widthDp = context.getResources().getConfiguration().screenWidthDp;
        int heightDp = context.getResources().getConfiguration().screenHeightDp;
        float fontScale = context.getResources().getConfiguration().fontScale;
        this.sidePanelWidth = widthDp >= 840 && heightDp >= 480 && widthDp > heightDp
                && Math.abs(fontScale) <= Float.MAX_VALUE && !(fontScale <= 0.0f) && !(fontScale > 1.5f)
                ? AppUtils.coerceInInt((int) (widthDp * 0.36f), fontScale >= 1.3f ? 340 : 300, 400) : 0;
        this.wideLayout = this.sidePanelWidth > 0;
        int availableDp = context.getResources().getConfiguration().screenWidthDp - this.sidePanelWidth - 40;
        this.gridSpan = AppUtils.coerceInInt((int) ((float) availableDp
                / (64.0f * context.getResources().getConfiguration().fontScale)), 2, 8);
        String ruleId = showMeta.id;
        String entryId = videoInfo.id;
        this.mediaKey = CoroutineUtil.hashKey("media-v1\u0000" + ruleId + "\u0000" + entryId);
        this.resumePrefs = context.getSharedPreferences("episode_resume", 0);
        Iterator iterator = playbackSource.groups.iterator();
        int groupIndex = 0;
        while (true) {
            if (!iterator.hasNext()) {
                groupIndex = -1;
                break;
            }
            if (Checks.areEqual(((WebRuleGroup) iterator.next()).title,
                    this.resumePrefs.getString(this.mediaKey + "/group", ""))) {
                break;
            }
            groupIndex++;
        }
        this.selectedGroup = groupIndex < 0 ? 0 : groupIndex;
        int n = this.resumePrefs.getInt(this.mediaKey + "/range", 0);
        List list = this.playbackSource.groups;
        WebRuleGroup webRuleGroup = (WebRuleGroup) CollectionsKt.getOrNull(list, this.selectedGroup);
        int n2 = (webRuleGroup != null ? webRuleGroup.episodes.size() : 1) - 1;
        int n3 = n2 < 0 ? 0 : n2;
        this.pageIndex = AppUtils.coerceInInt(n, 0, n3 / 50);
        this.descending = this.resumePrefs.getBoolean(this.mediaKey + "/descending", false);
        this.pageOffset = 5;
        List<WebRuleGroup> flagGroups = this.playbackSource.groups;
        ArrayList flags = new ArrayList<>(CollectionUtils2.collectionSize(flagGroups, 10));
        for (WebRuleGroup group : flagGroups) {
            // A group counts as long when any short episode label exceeds ten characters
            boolean hasLongLabel = false;
            ArrayList episodes = group.episodes;
            int size = episodes.size();
            for (int i = 0; i < size; i++) {
                String name = ((Category) episodes.get(i)).name;
                String label;
                if (group.episodes.size() == 1
                        && !StringFormat.containsMatch("(?i)(\u7b2c\\s*[0-9\u4e00\u4e8c\u4e09\u56db\u4e94\u516d\u4e03\u516b\u4e5d\u5341\u767e]+\\s*[\u96c6\u8bdd\u671f]|\\b(?:ep?\\s*|s\\d+e)\\d+\\b)",
                        name)) {
                    label = "\u6b63\u7247";
                } else {
                    String trimmed = StringUtils2.trimmed(name).toString();
                    Pattern pattern = Pattern.compile("^\u7b2c\\s*(\\d+)\\s*[\u96c6\u8bdd\u671f]$");
                    label = pattern.matcher(trimmed).replaceAll("$1");
                }
                if (label.length() > 10) {
                    hasLongLabel = true;
                    break;
                }
            }
            flags.add(Boolean.valueOf(hasLongLabel));
        }
        this.longEpisodeFlags = flags;
        this.selectedEpisode = "";
        String string = this.playbackSource.rating;
        this.displayGroup = StringUtils2.isBlank(string) ? this.videoInfo.rating : string;
        this.displayRange = !StringUtils2.isBlank(this.playbackSource.rating) ? this.playbackSource.ratingSource
                : this.videoInfo.ratingSource;
        this.rating = this.playbackSource.ratingFormatter.format(this.displayGroup, this.displayRange);
        this.titleBar = AppHelpers.createHorizontalRow(context);
        TextView textView = AppHelpers.createTextView(context, this.videoInfo.title, 15.0f,
                MediaUtils.lightTheme ? -14670805 : Color.rgb(238, 241, 246), true);
        textView.setMaxLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setAlpha(0.0f);
        this.titleView = textView;
        List<WebRuleGroup> pageGroups = this.playbackSource.groups;
        ArrayList pages = new ArrayList<>(CollectionUtils2.collectionSize(pageGroups, 10));
        for (WebRuleGroup group : pageGroups) {
            pages.add(new ArrayList<>(group.episodes));
        }
        this.episodePages = pages;
        List<Category> originalEpisodes = this.getOriginalEpisodes();
        int page = this.pageIndex;
        boolean reversed = this.descending;
        List pageEpisodes = CollectionUtils.take(CollectionsKt.drop(originalEpisodes, (page < 0 ? 0 : page) * 50), 50);
        this.visibleEpisodes = reversed ? CollectionsKt.reversed(pageEpisodes) : pageEpisodes;
        this.viewCache = new LinkedHashMap<>();
        this.groupsSummary = "";
        this.sourceViews = new ArrayList<>();
        this.resolutionCache = new BitrateLimiter(context, "resolution-v2:" + this.mediaKey + ":" + this.posterKey);
        this.resolutionResults = new LinkedHashMap<>();
        this.lastQuery = "";
        TextView textView2 = AppHelpers.createTextView(context, "", 10.0f, -1, true);
        textView2.setGravity(17);
        textView2.setMaxLines(2);
        textView2.setVisibility(8);
        textView2.setImportantForAccessibility(2);
        this.hintView = textView2;
        this.currentEpisode = "";
        this.resolveButtonContainer = AppUtils.createActionViewWithDefaults(context, "aspect",
                "\u67e5\u8be2\u5404\u7ebf\u8def\u64ad\u653e\u5206\u8fa8\u7387", new DetailClickAction(this, (byte) 0), 12);
        this.episodeAdapter = new DetailsAdapter(this);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, this.gridSpan);
        gridLayoutManager.setSpanSizeLookup(new SpanSizeLookupAdapter(this, (byte) 1));
        this.gridManager = gridLayoutManager;
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(this.gridManager);
        recyclerView.setAdapter(this.episodeAdapter);
        recyclerView.setPadding(0, 0, 0, AppHelpers.dpToPx(context, 28));
        recyclerView.setClipToPadding(false);
        recyclerView.setVerticalScrollBarEnabled(false);
        recyclerView.setItemAnimator(null);
        this.episodeList = recyclerView;
        this.setBackgroundColor(MediaUtils.lightTheme ? -657672 : Color.rgb(15, 18, 22));
        FrameLayout.LayoutParams listParams = new FrameLayout.LayoutParams(-1, -1);
        listParams.leftMargin = AppHelpers.dpToPx(context, this.sidePanelWidth);
        this.addView(this.episodeList, listParams);
        if (this.wideLayout) {
            LinearLayout linearLayout2 = AppHelpers.createVerticalLayout(context);
            FrameLayout frameLayout = new FrameLayout(context);
            Integer posterSlot = 0;
            Object cachedPoster = this.viewCache.get(posterSlot);
            if (cachedPoster == null) {
                cachedPoster = this.buildPoster();
                this.viewCache.put(posterSlot, cachedPoster);
            }
            View view = (View) cachedPoster;
            ViewParent parent = view.getParent();
            ViewGroup oldParent = parent instanceof ViewGroup ? (ViewGroup) parent : null;
            if (oldParent != null) {
                oldParent.removeView(view);
            }
            frameLayout.addView(view, new FrameLayout.LayoutParams(-1, -2));
            linearLayout2.addView(frameLayout);
            this.wideDetailLayout = frameLayout;
            FrameLayout actionFrame = new FrameLayout(context);
            actionFrame.setPadding(AppHelpers.dpToPx(context, 20), 0, AppHelpers.dpToPx(context, 20),
                    AppHelpers.dpToPx(context, 8));
            actionFrame.addView(this.buildActionRow(), new FrameLayout.LayoutParams(-1, -2));
            linearLayout2.addView(actionFrame);
            this.wideEpisodeLayout = actionFrame;
            Integer synopsisSlot = 4;
            Object cachedSynopsis = this.viewCache.get(synopsisSlot);
            if (cachedSynopsis == null) {
                cachedSynopsis = this.buildSynopsis();
                this.viewCache.put(synopsisSlot, cachedSynopsis);
            }
            View view3 = (View) cachedSynopsis;
            ViewParent parent2 = view3.getParent();
            ViewGroup oldParent2 = parent2 instanceof ViewGroup ? (ViewGroup) parent2 : null;
            if (oldParent2 != null) {
                oldParent2.removeView(view3);
            }
            linearLayout2.addView(view3);
            ScrollView scrollView = new ScrollView(context);
            scrollView.setVerticalScrollBarEnabled(false);
            scrollView.addView(linearLayout2);
            this.addView(scrollView, new FrameLayout.LayoutParams(AppHelpers.dpToPx(context, this.sidePanelWidth), -1));
            this.episodeList.setPadding(0, AppHelpers.dpToPx(context, 60), 0, AppHelpers.dpToPx(context, 28));
        }
        this.titleBar.setPadding(AppHelpers.dpToPx(context, 9), 0, AppHelpers.dpToPx(context, 9), 0);
        this.titleBar.addView(AppUtils.createActionViewWithDefaults(context, "back", "\u8fd4\u56de",
                new DetailClickAction(this, (byte) 1), 12),
                new LinearLayout.LayoutParams(AppHelpers.dpToPx(context, 48), AppHelpers.dpToPx(context, 48)));
        ViewGroup viewGroup = new FrameLayout(context);
        this.titleView.setTextColor(-1);
        this.titleView.setGravity(16);
        this.titleView.setMinHeight(AppHelpers.dpToPx(context, 40));
        this.titleView.setPadding(AppHelpers.dpToPx(context, 12), 0, AppHelpers.dpToPx(context, 12), 0);
        this.titleView.setBackground(DrawableFactory.createRoundedDrawable(context, false, false, true));
        viewGroup.addView(this.titleView, new FrameLayout.LayoutParams(-2, -2, 16));
        this.titleBar.addView(viewGroup, new LinearLayout.LayoutParams(0, AppHelpers.dpToPx(context, 48), 1.0f));
        if (this.resolver != null && !this.videoInfo.isLive) {
            this.resolveButtonContainer.addView(this.hintView, new FrameLayout.LayoutParams(-1, -1));
            this.titleBar.addView(this.resolveButtonContainer,
                    new LinearLayout.LayoutParams(AppHelpers.dpToPx(context, 48), AppHelpers.dpToPx(context, 48)));
        }
        this.titleBar.addView(AppUtils.createActionViewWithDefaults(context, "more",
                "\u5f71\u7247\u66f4\u591a\u64cd\u4f5c", new ActionTask2(context, this, (byte) 24), 12),
                new LinearLayout.LayoutParams(AppHelpers.dpToPx(context, 48), AppHelpers.dpToPx(context, 48)));
        this.addView(this.titleBar, new FrameLayout.LayoutParams(-1, AppHelpers.dpToPx(context, 52), 48));
        this.setOnApplyWindowInsetsListener(new InsetsApplier(this, context, (byte) 2));
        this.episodeList.addOnScrollListener(new ListTitleFadeListener(this, context));
    }

    public static final List episodesOf(EpisodeDetailView detailView) {
        return detailView.getEpisodes();
    }

    public static final boolean featureOf(EpisodeDetailView detailView) {
        return detailView.getFeature();
    }

    public static final List groupsOf(EpisodeDetailView detailView) {
        return detailView.getGroups();
    }

    public static final boolean longEpisodesOf(EpisodeDetailView detailView) {
        return detailView.getLongEpisodes();
    }

    public static final void showDownloadDialog(LinearLayout row, EpisodeDetailView detailView) {
        Context context = row.getContext();
        String title = detailView.videoInfo.title;
        List<Category> episodes = detailView.getOriginalEpisodes();
        ActionHandler3 onDownload = new ActionHandler3(detailView, (byte) 2);
        Integer firstIndex = 0;
        if (!episodes.isEmpty()) {
            Integer[] initial = {firstIndex};
            LinkedHashSet selectedItems = new LinkedHashSet<>(MapsKt.mapCapacity(1));
            ArrayCopies.copyInto(initial, selectedItems);
            SheetDialog sheet = new SheetDialog(context, "\u4e0b\u8f7d\u9009\u96c6", title, 8);
            TextView downloadButton = AppHelpers.createActionButton(context, "\u4e0b\u8f7d\u6240\u9009 \u00b7 1", true,
                    new LazyFactory((byte) 9));
            RecyclerView trackList = new RecyclerView(context);
            trackList.setLayoutManager(new LinearLayoutManager(context, 1, false));
            trackList.setItemAnimator(null);
            trackList.setAdapter(new TrackListAdapter(episodes, context, selectedItems, downloadButton));
            LinearLayout clearButton = AppHelpers.createHorizontalRow(context);
            clearButton.setGravity(8388629);
            UiActionTask selectAll = new UiActionTask(selectedItems, episodes, trackList, downloadButton, (byte) 0);
            TextView selectAllButton = AppHelpers.createSmallChip(context, "\u5168\u9009", selectAll);
            ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(-2, AppHelpers.dpToPx(context, 48));
            params.setMarginEnd(AppHelpers.dpToPx(context, 6));
            clearButton.addView(selectAllButton, params);
            clearButton.addView(AppHelpers.createSmallChip(context, "\u6e05\u7a7a\u9009\u62e9",
                    new ActionRunnable3(selectedItems, trackList, downloadButton, (byte) 2)),
                    new LinearLayout.LayoutParams(-2, AppHelpers.dpToPx(context, 48)));
            ViewGroup header = sheet.headerLayout;
            header.addView(clearButton);
            header.addView(trackList,
                    new LinearLayout.LayoutParams(-1, AppHelpers.dpToPx(context, Math.min(6, episodes.size()) * 48)));
            SharedPreferences settings = context.getSharedPreferences("settings", 0);
            List maxHeights = CollectionUtils.listOf(new Integer[]{firstIndex, 1080, 720});
            List labels = CollectionUtils.listOf(new String[]{"\u6700\u9ad8\u53ef\u7528", "\u4f18\u5148 1080p",
                    "\u4f18\u5148 720p"});
            int index = maxHeights.indexOf(settings.getInt("download_max_height", 0));
            TextView qualityButton = AppHelpers.createSmallButton(context, (String) labels.get(index < 0 ? 0 : index),
                    false, new LazyFactory((byte) 10));
            qualityButton.setOnClickListener(new ClickHandler(context, labels, settings, qualityButton, maxHeights));
            LinearLayout.LayoutParams qualityParams = new LinearLayout.LayoutParams(-1, AppHelpers.dpToPx(context, 48));
            qualityParams.bottomMargin = AppHelpers.dpToPx(context, 8);
            ViewGroup body = sheet.bodyLayout;
            body.addView(qualityButton, qualityParams);
            downloadButton.setOnClickListener(new MultiActionClickListener(selectedItems, sheet, episodes, onDownload, (byte) 0));
            body.addView(downloadButton, new LinearLayout.LayoutParams(-1, AppHelpers.dpToPx(context, 48)));
            sheet.show();
        }
    }

    public static final void downloadEpisodes(EpisodeDetailView detailView, List trackList) {
        detailView.onResolve.invoke(((WebRuleGroup) detailView.getGroups().get(detailView.selectedGroup)).title, trackList);
    }

    private final List<Category> getEpisodes() {
        return this.getOriginalEpisodes();
    }

    private final boolean getFeature() {
        if (!this.getGroups().isEmpty()) {
            List<WebRuleGroup> groups = this.getGroups();
            for (WebRuleGroup group : groups) {
                if (group.episodes.size() == 1) {
                    String name = ((Category) group.episodes.get(0)).name;
                    Pattern pattern = Pattern.compile("(?i)(\u7b2c\\s*[0-9\u4e00\u4e8c\u4e09\u56db\u4e94\u516d\u4e03\u516b\u4e5d\u5341\u767e]+\\s*[\u96c6\u8bdd\u671f]|\\b(?:ep?\\s*|s\\d+e)\\d+\\b)");
                    if (!pattern.matcher(name).find()) {
                        continue;
                    }
                }
                return false;
            }
            return true;
        }
        return false;
    }

    private final List<WebRuleGroup> getGroups() {
        return this.playbackSource.groups;
    }

    private final boolean getLongEpisodes() {
        return Checks.areEqual(CollectionsKt.getOrNull(this.longEpisodeFlags, this.selectedGroup), Boolean.TRUE);
    }

    private final List<Category> getOriginalEpisodes() {
        List list = (List) CollectionsKt.getOrNull(this.episodePages, this.selectedGroup);
        return list == null ? EmptyListHolder.INSTANCE : list;
    }

    public static final void toggleOrder(EpisodeDetailView detailView) {
        detailView.descending ^= true;
        int size = detailView.getOriginalEpisodes().size();
        detailView.pageIndex = detailView.descending ? ((size < 1 ? 1 : size) - 1) / 50 : 0;
        detailView.applyEpisodePage();
    }

    public static final void refreshState(EpisodeDetailView detailView) {
        SharedPreferences preferences = detailView.resumePrefs;
        String key = detailView.mediaKey;
        String url = "";
        String saved = preferences.getString(key, "");
        if (saved != null && !StringUtils2.isBlank(saved)) {
            detailView.currentEpisode = saved;
        }
        detailView.refreshSourceLabels();
        // Only a unique name match counts as the resumed episode
        Category single = null;
        int matches = 0;
        for (Category episode : detailView.getOriginalEpisodes()) {
            if (!Checks.areEqual(episode.name, saved)) {
                continue;
            }
            matches++;
            if (matches > 1) {
                break;
            }
            single = episode;
        }
        if (matches != 1) {
            single = null;
        }
        String episodeUrl = single != null ? single.url : null;
        if (episodeUrl != null) {
            url = episodeUrl;
        }
        if (!url.equals(detailView.selectedEpisode)) {
            String previous = detailView.selectedEpisode;
            detailView.selectedEpisode = url;
            detailView.updateSelectionHighlight(previous, url);
        }
        detailView.refreshEpisodeRow();
        String summary = CollectionUtils.joinToString(detailView.getGroups(), "|", null, null,
                new ActionHandler3(detailView, (byte) 1), 30);
        if (!summary.equals(detailView.groupsSummary)) {
            detailView.groupsSummary = summary;
            detailView.refreshSourceLabels();
        }
    }

    public static final void startResolve(EpisodeDetailView detailView) {
        TaskHandle job = detailView.queryJob;
        if (job != null && job.isActive()) {
            detailView.cancelQuery();
        } else {
            kotlin.jvm.functions.Function2 resolveByTitle = detailView.resolver;
            if (resolveByTitle != null) {
                String episode = detailView.currentEpisodeTitle();
                if (!StringUtils2.isBlank(episode) && !detailView.getGroups().isEmpty()) {
                    long nextId = detailView.requestId += 1L;
                    detailView.lastQuery = episode;
                    detailView.resolutionResults.clear();
                    detailView.refreshSourceLabels();
                    detailView.queryJob = AppHelpers.startAsyncDefault(detailView.scope, null, null,
                            new ResolutionQueryBlock(detailView, nextId, episode, resolveByTitle, null), 3);
                }
            }
        }
    }

    public static final void selectGroup(EpisodeDetailView detailView, int index) {
        if (detailView.selectedGroup != index) {
            detailView.cancelQuery();
            detailView.selectedGroup = index;
            int size = detailView.getOriginalEpisodes().size();
            detailView.pageIndex = detailView.descending ? ((size < 1 ? 1 : size) - 1) / 50 : 0;
            detailView.applyEpisodePage();
        }
    }

    public final LinearLayout buildActionRow() {
        Context context = this.getContext();
        LinearLayout row = AppHelpers.createHorizontalRow(context);
        row.setGravity(16);
        int availableWidth = this.wideLayout ? this.sidePanelWidth : row.getResources().getConfiguration().screenWidthDp;
        boolean compactButtons = availableWidth < 380 || row.getResources().getConfiguration().fontScale >= 1.3f;
        String key = this.mediaKey;
        String page = this.resumePrefs.getString(key, "");
        if (page == null) {
            page = "";
        }
        // Only a unique name match counts as the resumed episode
        Category currentEntry = null;
        int matches = 0;
        for (Category episode : this.getOriginalEpisodes()) {
            if (!Checks.areEqual(episode.name, page)) {
                continue;
            }
            matches++;
            if (matches > 1) {
                break;
            }
            currentEntry = episode;
        }
        if (matches != 1) {
            currentEntry = null;
        }
        long resumePosition;
        if (row.getContext().getSharedPreferences("settings", 0).getBoolean("remember_playback", true)
                && currentEntry != null) {
            SharedPreferences history = row.getContext().getSharedPreferences("playback_history", 0);
            String name = currentEntry.name;
            resumePosition = history.getLong(CoroutineUtil.hashKey("episode-v1\u0000" + key + "\u0000"
                    + StringUtils2.trimmed(name).toString()), 0L);
        } else {
            resumePosition = 0L;
        }
        boolean resumable = resumePosition > 0L && currentEntry != null;
        if (!resumable) {
            currentEntry = (Category) CollectionUtils.firstOrNull(this.getOriginalEpisodes());
        }
        String buttonText = this.overrideStatus;
        boolean loadingNow = this.loading;
        if (buttonText == null) {
            if (loadingNow) {
                buttonText = "\u6b63\u5728\u8bfb\u53d6\u2026";
            } else if (currentEntry == null) {
                buttonText = "\u6682\u65e0\u5206\u96c6";
            } else {
                String name = currentEntry.name;
                if (resumable) {
                    String label = AppHelpers.buildPlayLabel(this.getOriginalEpisodes().size(), name, true);
                    long minutes = resumePosition / 60000L;
                    String seconds = StringUtils2.padTwoDigits(String.valueOf(resumePosition / 1000L % 60L));
                    buttonText = new StringBuilder(label).append(" \u00b7 ").append(minutes).append(":")
                            .append(seconds).toString();
                } else {
                    buttonText = AppHelpers.buildPlayLabel(this.getOriginalEpisodes().size(), name, false);
                }
            }
        }
        String compactText;
        if (this.overrideStatus != null || !compactButtons || currentEntry == null) {
            compactText = buttonText;
        } else {
            String name = currentEntry.name;
            String shortLabel = "\u6b63\u7247";
            if (resumable) {
                if (this.getFeature()) {
                    shortLabel = resumePosition / 60000L + ":"
                            + StringUtils2.padTwoDigits(String.valueOf(resumePosition / 1000L % 60L));
                } else {
                    int size = this.getOriginalEpisodes().size();
                    if (size != 1
                            || StringFormat.containsMatch("(?i)(\u7b2c\\s*[0-9\u4e00\u4e8c\u4e09\u56db\u4e94\u516d\u4e03\u516b\u4e5d\u5341\u767e]+\\s*[\u96c6\u8bdd\u671f]|\\b(?:ep?\\s*|s\\d+e)\\d+\\b)",
                            name)) {
                        String trimmed = StringUtils2.trimmed(name).toString();
                        Pattern pattern = Pattern.compile("^\u7b2c\\s*(\\d+)\\s*[\u96c6\u8bdd\u671f]$");
                        shortLabel = pattern.matcher(trimmed).replaceAll("$1");
                    }
                }
                compactText = "\u7ee7\u7eed \u00b7 ".concat(shortLabel);
            } else if (this.getFeature()) {
                compactText = "\u64ad\u653e";
            } else {
                int size = this.getOriginalEpisodes().size();
                if (size != 1
                        || StringFormat.containsMatch("(?i)(\u7b2c\\s*[0-9\u4e00\u4e8c\u4e09\u56db\u4e94\u516d\u4e03\u516b\u4e5d\u5341\u767e]+\\s*[\u96c6\u8bdd\u671f]|\\b(?:ep?\\s*|s\\d+e)\\d+\\b)",
                        name)) {
                    String trimmed = StringUtils2.trimmed(name).toString();
                    Pattern pattern = Pattern.compile("^\u7b2c\\s*(\\d+)\\s*[\u96c6\u8bdd\u671f]$");
                    shortLabel = pattern.matcher(trimmed).replaceAll("$1");
                }
                compactText = "\u64ad\u653e \u00b7 ".concat(shortLabel);
            }
        }
        TextView textView = PlaybackUtils.createButton(row.getContext(), compactText, currentEntry != null,
                new ActionTask2(this, currentEntry, (byte) 25));
        textView.setTextSize(14.0f);
        textView.setEnabled(currentEntry != null && this.overrideStatus == null);
        textView.setMaxLines(2);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setPadding(AppHelpers.dpToPx(textView.getContext(), 8), 0, AppHelpers.dpToPx(textView.getContext(), 8), 0);
        if (currentEntry != null && this.overrideStatus == null) {
            PlaybackUtils.setLeadingIcon(textView, "play");
        }
        textView.setContentDescription(buttonText);
        int playHeight = AppHelpers.dpToPx(row.getContext(),
                Math.max(48, (int) (34.0f * row.getResources().getConfiguration().fontScale + 8.0f)));
        row.addView(textView, new LinearLayout.LayoutParams(0, playHeight, 1.0f));
        Task favorite = this.favoriteState;
        TextView favoriteButton = PlaybackUtils.createButton(row.getContext(),
                compactButtons ? "" : ((Boolean) favorite.get()).booleanValue() ? "\u5df2\u6536\u85cf" : "\u6536\u85cf",
                false, new LazyFactory((byte) 14));
        favoriteButton.setMaxLines(1);
        favoriteButton.setTextSize(12.0f);
        favoriteButton.setPadding(StringFormat.dp(favoriteButton, 6), 0,
                AppHelpers.dpToPx(favoriteButton.getContext(), 6), 0);
        PlaybackUtils.setLeadingIcon(favoriteButton, ((Boolean) favorite.get()).booleanValue() ? "heart-filled" : "heart");
        favoriteButton.setContentDescription(((Boolean) favorite.get()).booleanValue()
                ? "\u53d6\u6d88\u6536\u85cf\u5f71\u7247" : "\u6536\u85cf\u5f71\u7247");
        favoriteButton.setOnClickListener(new FavoriteClickListener(this, favoriteButton, compactButtons));
        LinearLayout.LayoutParams favoriteParams = new LinearLayout.LayoutParams(
                AppHelpers.dpToPx(row.getContext(), compactButtons ? 48 : 84), StringFormat.dp(row, 48));
        favoriteParams.leftMargin = StringFormat.dp(row, 8);
        row.addView(favoriteButton, favoriteParams);
        if (this.onResolve != null && !loadingNow && !this.getOriginalEpisodes().isEmpty()) {
            TextView downloadButton = PlaybackUtils.createButton(row.getContext(), !compactButtons ? "\u4e0b\u8f7d" : "",
                    false, new ActionTask2(row, this, (byte) 26));
            downloadButton.setMaxLines(1);
            downloadButton.setTextSize(12.0f);
            downloadButton.setPadding(AppHelpers.dpToPx(downloadButton.getContext(), 6), 0,
                    AppHelpers.dpToPx(downloadButton.getContext(), 6), 0);
            PlaybackUtils.setLeadingIcon(downloadButton, "download");
            downloadButton.setContentDescription("\u4e0b\u8f7d\u5f71\u7247");
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    AppHelpers.dpToPx(row.getContext(), compactButtons ? 48 : 72), StringFormat.dp(row, 48));
            layoutParams.leftMargin = StringFormat.dp(row, 8);
            row.addView(downloadButton, layoutParams);
        }
        return row;
    }

    public final void openArtwork() {
        Context context = this.getContext();
        Intent intent = new Intent(this.getContext(), ArtworkActivity.class);
        MediaEntry entry = this.videoInfo;
        context.startActivity(intent.putExtra("title", entry.title).putExtra("poster_url", entry.poster));
    }

    public final LinearLayout buildInfoSection() {
        LinearLayout layout = AppHelpers.createVerticalLayout(this.getContext());
        if (this.onSourceSelected != null) {
            MediaEntry meta = this.videoInfo;
            ValuePair people = new ValuePair("\u4eba\u7269", meta.people);
            for (ValuePair section : (List<ValuePair>) CollectionUtils.listOf(
                    new ValuePair[]{people, new ValuePair("\u6807\u7b7e", meta.genres)})) {
                String label = (String) section.first;
                List items = (List) section.second;
                if (!items.isEmpty()) {
                    TextView header = AppHelpers.createTextView(layout.getContext(), label, 16.0f,
                            MediaUtils.lightTheme ? -14670805 : Color.rgb(238, 241, 246), true);
                    header.setPadding(StringFormat.dp(header, 20), StringFormat.dp(header, 22), 0,
                            AppHelpers.dpToPx(header.getContext(), 12));
                    layout.addView(header);
                    HorizontalScrollView strip = new HorizontalScrollView(layout.getContext());
                    strip.setHorizontalScrollBarEnabled(false);
                    LinearLayout chips = AppHelpers.createHorizontalRow(strip.getContext());
                    chips.setPadding(StringFormat.dp(chips, 20), 0, AppHelpers.dpToPx(chips.getContext(), 12), 0);
                    for (MediaEntry item : (List<MediaEntry>) items) {
                        TextView chip = AppHelpers.createActionButton(chips.getContext(), item.title, false,
                                new EntryChipAction(item, this));
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, StringFormat.dp(chips, 48));
                        layoutParams.rightMargin = StringFormat.dp(chips, 8);
                        chips.addView(chip, layoutParams);
                    }
                    strip.addView(chips);
                    layout.addView(strip);
                }
            }
            if (!meta.related.isEmpty()) {
                TextView header = AppHelpers.createTextView(layout.getContext(), "\u76f8\u5173\u5185\u5bb9", 16.0f,
                        MediaUtils.lightTheme ? -14670805 : Color.rgb(238, 241, 246), true);
                header.setPadding(StringFormat.dp(header, 20), StringFormat.dp(header, 22), 0,
                        AppHelpers.dpToPx(header.getContext(), 12));
                layout.addView(header);
                RecyclerView related = new RecyclerView(layout.getContext());
                related.setLayoutManager(new LinearLayoutManager(related.getContext(), 0, false));
                related.setNestedScrollingEnabled(false);
                related.setPadding(AppHelpers.dpToPx(related.getContext(), 16), 0,
                        AppHelpers.dpToPx(related.getContext(), 16), 0);
                related.setClipToPadding(false);
                related.setAdapter(new ContentAdapter(this, related, (byte) 8));
                layout.addView(related, new LinearLayout.LayoutParams(-1, StringFormat.dp(layout, 220)));
            }
        }
        if (this.getEpisodes().isEmpty() && !this.loading) {
            TextView emptyView = AppHelpers.createDefaultTextView(layout.getContext(),
                    "\u6ca1\u6709\u627e\u5230\u5206\u96c6\uff0c\u7a0d\u540e\u91cd\u8bd5\u6216\u67e5\u770b\u539f\u59cb\u7f51\u9875\u3002",
                    11.0f, MediaUtils.lightTheme ? -9735298 : Color.rgb(144, 153, 168), 8);
            emptyView.setGravity(17);
            emptyView.setPadding(AppHelpers.dpToPx(emptyView.getContext(), 20), StringFormat.dp(emptyView, 16),
                    StringFormat.dp(emptyView, 20), AppHelpers.dpToPx(emptyView.getContext(), 20));
            emptyView.setMinHeight(AppHelpers.dpToPx(emptyView.getContext(), 64));
            emptyView.setOnClickListener(new DetailViewAction(this, (byte) 1));
            layout.addView(emptyView);
        }
        if (layout.getChildCount() == 0) {
            layout.setVisibility(8);
        }
        return layout;
    }

    public final HeroFrame buildPoster() {
        HeroFrame card = new HeroFrame(this.getContext(), 260, 92);
        ImageView imageView = new ImageView(card.getContext());
        ImageView.ScaleType cropType = ImageView.ScaleType.CENTER_CROP;
        imageView.setScaleType(cropType);
        imageView.setAlpha(MediaUtils.lightTheme ? 0.7f : 0.5f);
        imageView.setImportantForAccessibility(2);
        card.addView(imageView, new FrameLayout.LayoutParams(-1, AppHelpers.dpToPx(card.getContext(), 260)));
        MediaEntry entry = this.videoInfo;
        String title = entry.title;
        String description = entry.description;
        boolean isLive = entry.isLive;
        ContextScope imageScope = this.scope;
        if (!entry.isLive) {
            String poster = entry.poster;
            if (Build.VERSION.SDK_INT >= 31) {
                float radiusX = AppHelpers.dpToPx(imageView.getContext(), 32);
                float radiusY = AppHelpers.dpToPx(imageView.getContext(), 32);
                imageView.setRenderEffect(RenderHelper.createBlurEffect(radiusX, radiusY));
                CoverImageLoader.load(imageScope, imageView, poster, true, null, 0, false, null, null, 496);
            } else {
                CoverImageLoader.load(imageScope, imageView, poster, true, null, 128, false, null,
                        new BlurFallbackCallback(imageView, imageScope, (byte) 16), 208);
            }
        }
        View shade = new View(card.getContext());
        GradientDrawable.Orientation orientation = GradientDrawable.Orientation.TOP_BOTTOM;
        int[] colors = MediaUtils.lightTheme
                ? new int[]{1089861368, -638191880, MediaUtils.getBackgroundColor()}
                : new int[]{1225724438, -2012278250, MediaUtils.getBackgroundColor()};
        shade.setBackground(new GradientDrawable(orientation, colors));
        card.addView(shade, new FrameLayout.LayoutParams(-1, -1));
        ImageView imageView3 = new ImageView(card.getContext());
        imageView3.setScaleType(isLive ? ImageView.ScaleType.FIT_CENTER : cropType);
        int n4 = isLive ? -14931654 : MediaUtils.getDividerColor();
        imageView3.setBackground(MediaUtils.createRoundedBackground(AppHelpers.dpToPx(imageView3.getContext(), 11), n4));
        imageView3.setClipToOutline(true);
        if (isLive) {
            imageView3.setPadding(0, 0, 0, 0);
        }
        imageView3.setContentDescription(title + "\u6d77\u62a5");
        imageView3.setOnClickListener(new DetailViewAction(this, (byte) 0));
        this.posterView = imageView3;
        TransitionHelper.setupTransition(imageView3, "web:" + entry.id);
        FrameLayout.LayoutParams posterParams = new FrameLayout.LayoutParams(AppHelpers.dpToPx(card.getContext(), 98),
                AppHelpers.dpToPx(card.getContext(), isLive ? 80 : 147), 8388691);
        posterParams.leftMargin = AppHelpers.dpToPx(card.getContext(), 20);
        posterParams.bottomMargin = AppHelpers.dpToPx(card.getContext(), 20);
        card.addView(imageView3, posterParams);
        CoverImageLoader.load(imageScope, imageView3, entry.poster, false, null, 0, false, null, null, 1016);
        LinearLayout linearLayout = AppHelpers.createVerticalLayout(card.getContext());
        linearLayout.setPadding(0, 0, AppHelpers.dpToPx(linearLayout.getContext(), 20), 0);
        TextView titleText = AppHelpers.createTextView(linearLayout.getContext(), title, 22.0f,
                MediaUtils.getTextColor(), true);
        titleText.setMaxLines(2);
        TextUtils.TruncateAt end = TextUtils.TruncateAt.END;
        titleText.setEllipsize(end);
        linearLayout.addView(titleText);
        // A feature film's "1 集" description adds nothing, so it is hidden
        if (!StringUtils2.isBlank(description) && !(this.getFeature()
                && Pattern.compile("(^|\\D)1\\s*\u96c6(?:\\s|$)").matcher(description).find())) {
            TextView descriptionView = AppHelpers.createDefaultTextView(linearLayout.getContext(), description, 11.0f,
                    MediaUtils.getSecondaryTextColor(), 8);
            descriptionView.setMaxLines(2);
            descriptionView.setEllipsize(end);
            descriptionView.setPadding(0, AppHelpers.dpToPx(descriptionView.getContext(), 8), 0, 0);
            linearLayout.addView(descriptionView);
        }
        TextView sourceView = AppHelpers.createDefaultTextView(linearLayout.getContext(), this.showMeta.title, 11.0f,
                MediaUtils.getAccentColor(), 8);
        sourceView.setPadding(0, AppHelpers.dpToPx(sourceView.getContext(), 9), 0, 0);
        linearLayout.addView(sourceView);
        if (!StringUtils2.isBlank(this.rating)) {
            TextView ratingView = AppHelpers.createTextView(linearLayout.getContext(), this.rating, 13.0f,
                    MediaUtils.getSurfaceColor(), true);
            ratingView.setPadding(0, AppHelpers.dpToPx(ratingView.getContext(), 10), 0, 0);
            linearLayout.addView(ratingView);
        }
        FrameLayout.LayoutParams infoParams = new FrameLayout.LayoutParams(-1, -2, 80);
        infoParams.leftMargin = AppHelpers.dpToPx(card.getContext(), 136);
        infoParams.bottomMargin = AppHelpers.dpToPx(card.getContext(), 25);
        card.addView(linearLayout, infoParams);
        return card;
    }

    public final LinearLayout buildSynopsis() {
        LinearLayout linearLayout = AppHelpers.createVerticalLayout(this.getContext());
        linearLayout.setPadding(StringFormat.dp(linearLayout, 20), StringFormat.dp(linearLayout, 16),
                AppHelpers.dpToPx(linearLayout.getContext(), 20), 0);
        TextView header = AppHelpers.createTextView(linearLayout.getContext(), "\u5267\u60c5\u7b80\u4ecb", 16.0f,
                MediaUtils.lightTheme ? -14670805 : Color.rgb(238, 241, 246), true);
        header.setPadding(0, 0, 0, AppHelpers.dpToPx(header.getContext(), 14));
        linearLayout.addView(header);
        String string2 = StringUtils2.removePrefix(StringUtils2.removePrefix(
                StringUtils2.trimmed(this.playbackSource.synopsis).toString(), "\u7b80\u4ecb\uff1a"), "\u7b80\u4ecb:");
        String synopsis = StringUtils2.isBlank(string2)
                ? this.loading ? "\u6b63\u5728\u8bfb\u53d6\u5267\u60c5\u7b80\u4ecb\u2026"
                : "\u8fd9\u4e2a\u5185\u5bb9\u6e90\u6682\u672a\u63d0\u4f9b\u5f71\u7247\u7b80\u4ecb\u3002" : string2;
        linearLayout.addView(new CollapsibleDescription(linearLayout.getContext(), synopsis, 0));
        return linearLayout;
    }

    public final void playEpisode(String name, String url) {
        try {
            this.cancelQuery();
            this.currentEpisode = name;
            String string = this.selectedEpisode;
            this.selectedEpisode = url;
            this.updateSelectionHighlight(string, url);
            WebRuleGroup webRuleGroup = (WebRuleGroup) CollectionsKt.getOrNull(this.getGroups(), this.selectedGroup);
            if (webRuleGroup != null) {
                Context context = this.getContext();
                String groupTitle = webRuleGroup.title;
                String key = this.mediaKey;
                context.getSharedPreferences("video_quality", 0).edit().putString("selection",
                        new JSONObject().put("media", key).put("group", groupTitle).put("episode", name).toString())
                        .apply();
            }
            String mediaTitle = this.videoInfo.title + " \u00b7 " + name;
            this.onEpisodeChanged.invoke(mediaTitle, url);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final String currentEpisodeTitle() {
        String episode = this.currentEpisode;
        if (StringUtils2.isBlank(episode)) {
            episode = this.resumePrefs.getString(this.mediaKey, "");
            if (episode == null) {
                episode = "";
            }
        }
        if (StringUtils2.isBlank(episode)) {
            Category first = (Category) CollectionUtils.firstOrNull(this.getOriginalEpisodes());
            String name = first != null ? first.name : null;
            return name != null ? name : "";
        }
        return episode;
    }

    public final LinearLayout buildEpisodeSection() {
        LinearLayout section = AppHelpers.createVerticalLayout(this.getContext());
        if (this.getFeature()) {
            section.setVisibility(8);
            return section;
        }
        LinearLayout header = AppHelpers.createHorizontalRow(section.getContext());
        header.setPadding(StringFormat.dp(header, 20), StringFormat.dp(header, 5), StringFormat.dp(header, 20),
                AppHelpers.dpToPx(header.getContext(), 8));
        TextView title = AppHelpers.createTextView(section.getContext(),
                this.loading ? "\u6b63\u5728\u8bfb\u53d6\u5206\u96c6\u2026"
                : (this.getEpisodes().isEmpty() ? "\u6682\u65e0\u5206\u96c6"
                : "\u9009\u96c6 \u00b7 \u5171 " + this.getEpisodes().size() + " \u96c6"), 16.0f,
                MediaUtils.lightTheme ? -14670805 : Color.rgb(238, 241, 246), true);
        int titleHeight = AppHelpers.dpToPx(section.getContext(),
                Math.max(32, (int) (22.0f * section.getResources().getConfiguration().fontScale)));
        header.addView(title, new LinearLayout.LayoutParams(0, titleHeight, 1.0f));
        if (this.getEpisodes().size() > 1) {
            TextView sort = AppHelpers.createDefaultTextView(section.getContext(),
                    this.descending ? "\u6b63\u5e8f  \u2191" : "\u9006\u5e8f  \u2193", 11.0f,
                    MediaUtils.lightTheme ? -14457675 : Color.rgb(166, 201, 255), 8);
            sort.setContentDescription(this.descending ? "\u5207\u6362\u4e3a\u6b63\u5e8f" : "\u5207\u6362\u4e3a\u9006\u5e8f");
            sort.setGravity(17);
            sort.setMinWidth(AppHelpers.dpToPx(sort.getContext(), 56));
            sort.setOnClickListener(new DetailViewAction(this, (byte) 2));
            header.addView(sort, new LinearLayout.LayoutParams(-2, StringFormat.dp(section, 48)));
        }
        section.addView(header);
        if (this.getEpisodes().size() > 50) {
            LinearLayout ranges = AppHelpers.createHorizontalRow(section.getContext());
            ranges.setPadding(StringFormat.dp(ranges, 20), 0, StringFormat.dp(ranges, 12),
                    AppHelpers.dpToPx(ranges.getContext(), 10));
            CatalogueHolder catalogueHolder = new CatalogueHolder();
            int size = this.getOriginalEpisodes().size();
            boolean reversed = this.descending;
            int pageLimit = (size < 0 ? 0 : size) + 49;
            IndexRange pageRange = AppUtils.createRange(0, pageLimit / 50);
            ArrayList pages = new ArrayList<>(CollectionUtils2.collectionSize(pageRange, 10));
            Iterator iterator = pageRange.iterator();
            while (true) {
                IntRangeIterator rangeIterator = (IntRangeIterator) iterator;
                if (!rangeIterator.hasMore) {
                    break;
                }
                int page = rangeIterator.nextInt();
                int last = Math.min((page + 1) * 50, size);
                pages.add(new EpisodeRange(page, page * 50 + 1, last));
            }
            for (Object item : reversed ? CollectionsKt.reversed(pages) : pages) {
                EpisodeRange range = (EpisodeRange) item;
                int index = range.index;
                TextView button = PlaybackUtils.createButton(section.getContext(), range.start + "\u2013" + range.end,
                        this.pageIndex == index, new GridRefreshTask(this, index, (byte) 1));
                if (this.pageIndex == index) {
                    catalogueHolder.value = button;
                }
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, StringFormat.dp(section, 48));
                layoutParams.rightMargin = StringFormat.dp(section, 7);
                ranges.addView(button, layoutParams);
            }
            HorizontalScrollView strip = new HorizontalScrollView(section.getContext());
            strip.setHorizontalScrollBarEnabled(false);
            strip.addView(ranges);
            strip.post(new ScrollToSelected(catalogueHolder, strip, (byte) 16));
            section.addView(strip);
            return section;
        }
        return section;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        ScrollRestoreTask restoreTask = new ScrollRestoreTask(this, (byte) 4);
        this.episodeList.post(restoreTask);
        if (!this.ratingLoaded && this.loadRating != null) {
            SuspendTask block = new SuspendTask(this, null, (byte) 14);
            this.resolveJob = AppHelpers.startAsyncDefault(this.scope, null, null, block, 3);
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        this.cancelQuery();
        TaskHandle job = this.resolveJob;
        if (job != null) {
            job.cancel(null);
        }
        this.resolveJob = null;
        super.onDetachedFromWindow();
    }

    public final void refreshEpisodeRow() {
        if (this.wideLayout) {
            ViewGroup viewGroup = this.wideEpisodeLayout;
            if (viewGroup != null) {
                viewGroup.removeAllViews();
            }
            if (viewGroup != null) {
                viewGroup.addView(this.buildActionRow(), new FrameLayout.LayoutParams(-1, -2));
            }
            return;
        }
        this.episodeAdapter.notifyItemChanged(1);
    }

    public final void applyEpisodePage() {
        LinearLayoutManager manager = this.gridManager;
        int firstVisible = manager.findFirstVisibleItemPosition();
        View view = manager.findViewByPosition(firstVisible);
        int offsetInTargetItem = view != null ? view.getTop() : 0;
        List<Category> originalEpisodes = this.getOriginalEpisodes();
        int page = this.pageIndex;
        boolean reversed = this.descending;
        List pageEpisodes = CollectionUtils.take(CollectionsKt.drop(originalEpisodes, (page < 0 ? 0 : page) * 50), 50);
        this.visibleEpisodes = reversed ? CollectionsKt.reversed(pageEpisodes) : pageEpisodes;
        this.resumePrefs.edit().putString(this.mediaKey + "/group", this.getGroups().get(this.selectedGroup).title)
                .putInt(this.mediaKey + "/range", this.pageIndex)
                .putBoolean(this.mediaKey + "/descending", this.descending).apply();
        this.refreshEpisodeRow();
        ArrayList views = this.sourceViews;
        int count = views.size();
        for (int index = 0; index < count; index++) {
            TextView textView = (TextView) views.get(index);
            boolean selected = textView.isSelected();
            int current = this.selectedGroup;
            if (selected != (index == current)) {
                AppHelpers.applySelectedStyle(textView, index == current);
            }
        }
        this.groupsSummary = CollectionUtils.joinToString(this.getGroups(), "|", null, null,
                new ActionHandler3(this, (byte) 1), 30);
        this.refreshSourceLabels();
        DetailsAdapter detailsAdapter = this.episodeAdapter;
        detailsAdapter.notifyItemChanged(4);
        int previousCount = detailsAdapter.trackCount;
        int trackCount = this.visibleEpisodes.size();
        detailsAdapter.trackCount = trackCount;
        int changedCount = Math.min(previousCount, trackCount);
        byte offset = this.pageOffset;
        detailsAdapter.notifyItemRangeChanged(offset, changedCount, null);
        if (trackCount > previousCount) {
            detailsAdapter.notifyItemRangeInserted(offset + previousCount, trackCount - previousCount);
        } else if (previousCount > trackCount) {
            detailsAdapter.notifyItemRangeRemoved(offset + trackCount, previousCount - trackCount);
        }
        if (firstVisible >= 3) {
            int lastPosition = detailsAdapter.getItemCount() - 1;
            manager.scrollToPositionWithOffset(firstVisible > lastPosition ? lastPosition : firstVisible,
                    offsetInTargetItem);
        }
    }

    public final void updateSelectionHighlight(String previousEpisodeUrl, String nextEpisodeUrl) {
        IndexRange indices = CollectionUtils.indices(this.visibleEpisodes);
        ArrayList items = new ArrayList<>();
        Iterator iterator = indices.iterator();
        while (true) {
            IntRangeIterator rangeIterator = (IntRangeIterator) iterator;
            if (!rangeIterator.hasMore) {
                break;
            }
            Object element = rangeIterator.next();
            int position = ((Number) element).intValue();
            if (!Checks.areEqual(((Category) this.visibleEpisodes.get(position)).url, previousEpisodeUrl)
                    && !Checks.areEqual(((Category) this.visibleEpisodes.get(position)).url, nextEpisodeUrl)) {
                continue;
            }
            items.add(element);
        }
        int size = items.size();
        for (int i = 0; i < size; i++) {
            int position = ((Number) items.get(i)).intValue();
            this.episodeAdapter.notifyItemChanged(this.pageOffset + position);
        }
    }

    public final void setRating(String value) {
        Integer posterSlot = 0;
        if (!Checks.areEqual(this.rating, value)) {
            this.rating = value;
            LinkedHashMap cache = this.viewCache;
            cache.remove(posterSlot);
            if (this.wideLayout) {
                ViewGroup viewGroup = this.wideDetailLayout;
                if (viewGroup != null) {
                    viewGroup.removeAllViews();
                }
                if (viewGroup != null) {
                    Object cached = cache.get(posterSlot);
                    if (cached == null) {
                        cached = this.buildPoster();
                        cache.put(posterSlot, cached);
                    }
                    View view = (View) cached;
                    ViewParent parent = view.getParent();
                    ViewGroup oldParent = parent instanceof ViewGroup ? (ViewGroup) parent : null;
                    if (oldParent != null) {
                        oldParent.removeView(view);
                    }
                    viewGroup.addView(view, new FrameLayout.LayoutParams(-1, -2));
                }
            } else {
                this.episodeAdapter.notifyItemChanged(0);
            }
        }
    }

    public final void refreshSourceLabels() {
        Iterator<WebRuleGroup> iterator = this.getGroups().iterator();
        int index = 0;
        while (iterator.hasNext()) {
            WebRuleGroup webRuleGroup = iterator.next();
            int nextIndex = index + 1;
            String countLabel = null;
            ArrayList episodes = webRuleGroup.episodes;
            String title = webRuleGroup.title;
            Category currentEntry = ArrayConstants.findEpisode(episodes, this.currentEpisodeTitle(), this.getFeature());
            ProbeResult probe = (ProbeResult) this.resolutionResults.get(index);
            BitrateLimiter cache = this.resolutionCache;
            // Results of an earlier query only count for the episode they were made for
            if (probe != null && !Checks.areEqual(this.lastQuery, this.currentEpisodeTitle())) {
                probe = null;
            }
            if (probe == null && currentEntry != null) {
                int sameTitle = 0;
                for (WebRuleGroup other : this.getGroups()) {
                    if (Checks.areEqual(other.title, title)) {
                        sameTitle++;
                    }
                }
                Category match = sameTitle == 1 ? currentEntry : null;
                probe = match != null ? cache.probe(title, match.name) : null;
            }
            ProbeResult fallbackProbe = currentEntry != null ? cache.probe(title, currentEntry.name) : null;
            Context context = this.getContext();
            String key = this.mediaKey;
            String fingerprint = PlaybackUtils.getLastPlayInfo(context, key, title);
            String quality = fingerprint != null ? StringUtils2.appendSuffix(fingerprint, " \u00b7 ") : null;
            String upperTitle = title.toUpperCase(Locale.ROOT);
            Pattern pattern = Pattern.compile("(?<![A-Z0-9])(?:8K|4320P)(?![A-Z0-9])");
            String sourceTag;
            if (pattern.matcher(upperTitle).find()) {
                sourceTag = "8K";
            } else if (StringFormat.containsMatch("(?<![A-Z0-9])(?:4K|UHD|2160P)(?![A-Z0-9])", upperTitle)) {
                sourceTag = "4K";
            } else if (StringFormat.containsMatch("(?<![0-9])1440P(?![A-Z0-9])", upperTitle)) {
                sourceTag = "1440P";
            } else if (StringFormat.containsMatch("(?<![0-9])1080I(?![A-Z0-9])", upperTitle)) {
                sourceTag = "1080I";
            } else if (StringFormat.containsMatch("(?<![0-9])1080P(?![A-Z0-9])", upperTitle)) {
                sourceTag = "1080P";
            } else if (StringFormat.containsMatch("(?<![0-9])720P(?![A-Z0-9])", upperTitle)) {
                sourceTag = "720P";
            } else if (StringFormat.containsMatch("(?<![0-9])480P(?![A-Z0-9])", upperTitle)) {
                sourceTag = "480P";
            } else {
                sourceTag = null;
            }
            String taggedQuality = sourceTag != null ? "\u6e90\u6807\u6ce8 ".concat(sourceTag) : null;
            if (probe != null && probe.isValid()) {
                quality = probe.label();
            } else if (quality == null) {
                quality = fallbackProbe != null && fallbackProbe.isValid()
                        ? "\u4e0a\u6b21\u67e5\u8be2 ".concat(fallbackProbe.label()) : null;
                if (quality == null) {
                    quality = probe != null ? probe.label() : null;
                    if (quality == null) {
                        quality = taggedQuality;
                    }
                }
            }
            if (quality == null) {
                quality = PlaybackUtils.getLastPlayStatus(this.getContext(), key, title);
            }
            if (!this.getFeature()) {
                List<WebRuleGroup> groups = this.getGroups();
                ArrayList sizes = new ArrayList<>(CollectionUtils2.collectionSize(groups, 10));
                for (WebRuleGroup other : groups) {
                    sizes.add(Integer.valueOf(other.episodes.size()));
                }
                if (CollectionOps.toList(CollectionOps.toSet(sizes)).size() > 1) {
                    countLabel = StringFormat.withSuffix(" \u96c6", webRuleGroup.episodes.size());
                }
            }
            String summary = CollectionUtils.joinToString(CollectionUtils.listOfNotNull(new String[]{quality, countLabel}),
                    " \u00b7 ", null, null, null, 62);
            TextView textView = (TextView) CollectionsKt.getOrNull(this.sourceViews, index);
            if (textView != null) {
                CharSequence charSequence;
                String title2 = StringUtils2.trimmed(StringUtils.replaceLabel(title, "\u64ad\u653e\u5217\u8868", "\u7ebf\u8def")).toString();
                if (StringUtils2.isBlank(summary)) {
                    charSequence = title2;
                } else {
                    SpannableString spannableString = new SpannableString(title2 + "\n" + summary);
                    charSequence = spannableString;
                    spannableString.setSpan(new RelativeSizeSpan(0.75f), title2.length() + 1, spannableString.length(), 33);
                }
                textView.setText(charSequence);
                textView.setSingleLine(false);
                textView.setMaxLines(2);
                textView.setGravity(17);
                textView.setPadding(AppHelpers.dpToPx(this.getContext(), 14), 0, AppHelpers.dpToPx(this.getContext(), 14), 0);
                textView.setContentDescription(title2 + (StringUtils2.isBlank(summary) ? "" : "\uff0c".concat(summary)));
            }
            index = nextIndex;
        }
    }

    public final void setHint(String string) {
        String visibleText = string == null ? "" : string;
        TextView hint = this.hintView;
        hint.setText(visibleText);
        hint.setVisibility(string == null ? 8 : 0);
        ViewGroup container = this.resolveButtonContainer;
        if (!container.isLaidOut()) {
            container = null;
        }
        if (container != null) {
            int childCount = container.getChildCount();
            for (int i = 0; i < childCount; i++) {
                if (container.getChildAt(i) instanceof IconView) {
                    container.getChildAt(i).setVisibility(string == null ? 0 : 4);
                }
            }
        }
    }

    public final LinearLayout buildSourceSection() {
        LinearLayout linearLayout = AppHelpers.createVerticalLayout(this.getContext());
        linearLayout.setPadding(0, StringFormat.dp(linearLayout, 12), 0, AppHelpers.dpToPx(linearLayout.getContext(), 2));
        TextView header = AppHelpers.createTextView(linearLayout.getContext(), "\u9009\u62e9\u64ad\u653e\u7ebf\u8def", 16.0f,
                MediaUtils.lightTheme ? -14670805 : Color.rgb(238, 241, 246), true);
        header.setPadding(StringFormat.dp(header, 20), 0, StringFormat.dp(header, 20),
                AppHelpers.dpToPx(header.getContext(), 8));
        linearLayout.addView(header);
        if (!this.getGroups().isEmpty()) {
            LinearLayout buttons = AppHelpers.createHorizontalRow(linearLayout.getContext());
            buttons.setPadding(StringFormat.dp(buttons, 20), 0, AppHelpers.dpToPx(buttons.getContext(), 12), 0);
            Iterator<WebRuleGroup> iterator = this.getGroups().iterator();
            int index = 0;
            while (iterator.hasNext()) {
                WebRuleGroup webRuleGroup = iterator.next();
                int nextIndex = index + 1;
                String groupText = StringUtils2.trimmed(StringUtils.replaceLabel(webRuleGroup.title,
                        "\u64ad\u653e\u5217\u8868", "\u7ebf\u8def")).toString();
                View button = AppHelpers.createSmallButton(linearLayout.getContext(), groupText,
                        this.selectedGroup == index, new GridRefreshTask(this, index, (byte) 0));
                String last = PlaybackUtils.getLastPlayStatus(linearLayout.getContext(), this.mediaKey, webRuleGroup.title);
                String suffix = last != null ? "\uff0c".concat(last) : null;
                if (suffix == null) {
                    suffix = "";
                }
                button.setContentDescription(groupText.concat(suffix));
                this.sourceViews.add(button);
                int height = AppHelpers.dpToPx(linearLayout.getContext(),
                        Math.max(48, (int) (linearLayout.getContext().getResources().getConfiguration().fontScale * 40.0f)));
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, height);
                layoutParams.rightMargin = StringFormat.dp(linearLayout, 8);
                buttons.addView(button, layoutParams);
                index = nextIndex;
            }
            HorizontalScrollView strip = new HorizontalScrollView(linearLayout.getContext());
            strip.setTag("detail-source-strip");
            strip.setHorizontalScrollBarEnabled(false);
            strip.addView(buttons);
            MutableBoolean restoreNeeded = new MutableBoolean();
            strip.addOnLayoutChangeListener(new SourceStripLayoutListener(restoreNeeded, strip, buttons, this));
            linearLayout.addView(strip, new LinearLayout.LayoutParams(-1, -2));
        }
        if (this.resolver != null && !this.videoInfo.isLive) {
            TextView textView = AppHelpers.createDefaultTextView(linearLayout.getContext(), "", 12.0f,
                    MediaUtils.lightTheme ? -9735298 : Color.rgb(144, 153, 168), 8);
            this.sourceHint = textView;
            textView.setVisibility(8);
            textView.setPadding(AppHelpers.dpToPx(textView.getContext(), 20), StringFormat.dp(textView, 4),
                    StringFormat.dp(textView, 20), AppHelpers.dpToPx(textView.getContext(), 4));
            linearLayout.addView(textView);
        }
        this.refreshSourceLabels();
        return linearLayout;
    }

    public final void cancelQuery() {
        TaskHandle job = this.queryJob;
        boolean wasActive = job != null && job.isActive();
        this.requestId += 1L;
        TaskHandle current = this.queryJob;
        if (current != null) {
            current.cancel(null);
        }
        this.queryJob = null;
        this.setHint(null);
        this.resolveButtonContainer.setContentDescription("\u67e5\u8be2\u5404\u7ebf\u8def\u64ad\u653e\u5206\u8fa8\u7387");
        TextView hint = this.sourceHint;
        if (hint != null && wasActive && hint.getVisibility() == 0) {
            hint.setText("\u5df2\u505c\u6b62\u67e5\u8be2\uff0c\u4fdd\u7559\u5df2\u67e5\u8be2\u7ed3\u679c");
        }
    }

    public final void setOverrideStatus(String string) {
        this.overrideStatus = string;
        this.refreshEpisodeRow();
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
