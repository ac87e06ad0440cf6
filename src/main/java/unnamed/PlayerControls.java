/*
 * Builds the player's on-screen controls inside a given FrameLayout and keeps them positioned as
 * the space and the live state change. The constructor creates every view and adds it to the root:
 * a top row (back, title, optional picture-in-picture, danmaku, rotate and settings buttons), a
 * centre row (rewind, play/pause, forward), a bottom bar (live row, extra buttons, return-to-live
 * button, episode navigation and progress row), and floating lock, unlock, speed, hint, loading,
 * message, menu and tip views. Layout happens in two steps: relayout sizes both bars from the
 * stored insets and availableWidth, then calls layoutControls, which fits and centres the middle
 * controls in the space the bars' measured heights leave. Both steps return early while
 * availableWidth or availableHeight is still zero or less. Every layout-param change calls
 * scheduleRelayout, which posts at most one pending task to the root, guarded by layoutPending.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import dev.belsara.app.PlayerActivity;

import java.util.ArrayList;
import java.util.List;

public final class PlayerControls {
    /**
     * The playback speed presets, ascending: the speed buttons step through them and the settings
     * panel offers them, four to a row.
     */
    public static final float[] SPEEDS = {0.5F, 0.75F, 1.0F, 1.25F, 1.5F, 2.0F, 2.5F, 3.0F};

    public final PlayerActivity activity;
    public final FrameLayout root;
    public final LinearLayout topRow;
    public final LinearLayout centerControls;
    public final LinearLayout bottomBar;
    public final LinearLayout progressRow;
    public final LinearLayout navRow;
    public final LinearLayout controlsColumn;
    /**
     * Live-only row with the live label and the back-to-live button; setLive shows it only while
     * isLive is true.
     */
    public final LinearLayout liveRow;
    /**
     * Row filled through addExtraButton and shown only while live and non-empty.
     */
    public final LinearLayout extraButtons;
    public final LinearLayout hintContainer;
    public final LinearLayout loadingContainer;
    public final LinearLayout menuContent;
    public final LinearLayout tipBar;
    public final LinearLayout speedControl;
    public final FrameLayout topOverlay;
    /**
     * Scroll container around menuContent; its width is capped at 280dp and shrunk by relayout to
     * fit the bars.
     */
    public final ScrollPanel menuScroll;
    /**
     * Index 1 in controlButtons, so layoutControls gives it the play size rather than the seek
     * size.
     */
    public final IconButton playPauseButton;
    public final IconButton previousButton;
    public final IconButton nextButton;
    public final IconButton episodesButton;
    public final IconButton unlockButton;
    public final IconButton lockButton;
    public final IconButton danmakuButton;
    public final IconButton slowerButton;
    public final IconButton fasterButton;
    public final IconButton rotateButton;
    public final IconButton pipButton;
    public final TextView title;
    public final TextView subtitle;
    public final TextView currentTime;
    public final TextView totalTime;
    /**
     * Range is 0 to 1000, set in the constructor, so progress is in thousandths of the whole.
     */
    public final SeekBar seekBar;
    public final TextView message;
    public final TextView hintTitle;
    public final TextView hintSubtitle;
    public final TextView loadingLabel;
    public final TextView tipText;
    public final TextView liveLabel;
    public final TextView speedText;
    public final TextView backToLiveButton;
    public final TextView returnLiveButton;
    // The same views under the names that PlayerUiUpdater's delayed hides use: the top message,
    // the bottom tip bar, the centre hint, the unlock button at the side and the loading line.
    public final TextView topHint;
    public final LinearLayout bottomHint;
    public final LinearLayout centerIndicator;
    public final IconButton sideIndicator;
    public final TextView statusText;
    /**
     * Holds rewind, play/pause and forward in that order; layoutControls relies on indices 0, 1
     * and 2 to choose sizes and margins.
     */
    public final ArrayList controlButtons = new ArrayList();
    /**
     * Holds only rewind and forward, so layoutControls can hide both at once when the centre row
     * lacks room or the stream is live.
     */
    public final ArrayList seekButtons = new ArrayList();
    /**
     * The full title as passed in, kept so updateTitle can re-split it on " · " whenever the
     * height changes between compact and regular.
     */
    public String rawTitle;
    /**
     * The four insets are pixel offsets that relayout and layoutControls add to every edge margin.
     */
    public int leftInset;
    public int topInset;
    public int rightInset;
    public int bottomInset;
    /**
     * Pixel size of the usable area; zero means not known yet, and relayout, layoutControls and
     * applyWidth treat it that way.
     */
    public int availableWidth;
    public int availableHeight;
    /**
     * True while a relayout task is posted; scheduleRelayout posts nothing while it is set, so it
     * must return to false for later changes to schedule again.
     */
    public boolean layoutPending;
    /**
     * Compared in setLive, so the work that follows a live change runs only when the value
     * actually flips.
     */
    public boolean isLive;
    /**
     * Read only by setLive, so changing it takes effect at the next change of live state.
     */
    public boolean speedControlEnabled = true;
    /**
     * These three remember the last setNavigationState arguments so setLive can reapply them after
     * a live change.
     */
    public boolean previousEnabled;
    public boolean nextEnabled;
    public boolean episodesShown;

    public PlayerControls(
        PlayerActivity activity,
        FrameLayout root,
        String title,
        PlayerAction onBack,
        PlayerAction onSettings,
        PlayerAction onPlayPause,
        SeekListener onSeek,
        PlayerAction onLock,
        PlayerAction onSpeed,
        PlayerAction onRotate,
        PlayerAction onPrevious,
        PlayerDialogAction onEpisodes,
        PlayerDialogAction onNext,
        PlayerDialogAction onReturnLive,
        ActionRunner2 onPip,
        DispatchLambda onChangeSpeed
    ) {
        super();
        // getClass makes the constructor throw NullPointerException at once when root or title is
        // null.
        root.getClass();
        title.getClass();
        this.activity = activity;
        this.root = root;
        this.danmakuButton = new IconButton(activity, "danmaku", "弹幕", 21, false, new ClickListener((byte) 4));
        // The picture-in-picture button exists only when a handler is given; relayout divides the
        // bar width by 5 or 4 for the top-row buttons depending on this.
        this.pipButton = onPip != null ? new IconButton(activity, "pip", "画中画", 21, false, onPip) : null;
        this.topOverlay = new FrameLayout(activity);
        this.bottomBar = AppHelpers.createVerticalLayout(activity);
        this.centerControls = AppHelpers.createHorizontalRow(activity);
        this.currentTime = AppHelpers.createTextView(activity, "00:00", 12F, -1, true);
        this.totalTime = AppHelpers.createDefaultTextView(activity, "00:00", 12F, -1073741825, 8);
        this.seekBar = new SeekBar(activity, null, 0, dev.belsara.app.R.style.Widget_Vela_SeekBar);
        this.playPauseButton = new IconButton(activity, "pause", "暂停", 32, true, onPlayPause);
        this.previousButton = new IconButton(activity, "previous", "上一集", 19, false, onPrevious);
        this.episodesButton = new IconButton(activity, "episodes", "选集", 19, false, onEpisodes);
        this.nextButton = new IconButton(activity, "next", "下一集", 19, false, onNext);
        // The title shows the text before " · " and the subtitle the text after it, with an empty
        // default for the part after; updateTitle redoes this split once the height is known.
        this.title = AppHelpers.createTextView(activity, StringUtils2.substringBefore(title, " · "), 16F, -1, true);
        this.subtitle = AppHelpers.createDefaultTextView(activity, StringUtils2.substringAfter(title, " · ", ""), 11F, -1073741825, 8);
        this.speedText = AppHelpers.createTextView(activity, "1×", 13F, -1, true);
        this.unlockButton = new IconButton(activity, "unlock", "解锁播放器", 22, false, onLock);
        this.hintContainer = AppHelpers.createVerticalLayout(activity);
        this.hintTitle = AppHelpers.createTextView(activity, "", 18F, -1, true);
        this.hintSubtitle = AppHelpers.createDefaultTextView(activity, "", 12F, -805306369, 8);
        this.loadingContainer = AppHelpers.createVerticalLayout(activity);
        TextView loadingText = AppHelpers.createDefaultTextView(activity, "", 12F, -1, 8);
        // Starts GONE; setting visibility 8 hides the view and takes it out of the layout.
        loadingText.setVisibility(8);
        this.loadingLabel = loadingText;
        this.message = AppHelpers.createTextView(activity, "", 13F, -1, true);
        this.menuContent = AppHelpers.createVerticalLayout(activity);
        // The menu content goes inside a scroll panel that does not stretch it to the viewport and
        // shows no scroll bar.
        ScrollPanel scroll = new ScrollPanel(this, activity);
        scroll.setFillViewport(false);
        scroll.setVerticalScrollBarEnabled(false);
        scroll.addView(this.menuContent);
        this.menuScroll = scroll;
        this.tipBar = AppHelpers.createHorizontalRow(activity);
        this.tipText = AppHelpers.createDefaultTextView(activity, "", 12F, -1, 8);
        this.progressRow = AppHelpers.createHorizontalRow(activity);
        this.navRow = AppHelpers.createHorizontalRow(activity);
        this.topRow = AppHelpers.createHorizontalRow(activity);
        this.controlsColumn = AppHelpers.createVerticalLayout(activity);
        this.lockButton = new IconButton(activity, "lock", "锁定播放器", 21, false, onLock);
        this.speedControl = AppHelpers.createVerticalLayout(activity);
        this.slowerButton = new IconButton(activity, "minus", "降低播放速度", 20, false, new SpeedAction(onChangeSpeed, (byte) 0));
        this.fasterButton = new IconButton(activity, "plus", "提高播放速度", 20, false, new SpeedAction(onChangeSpeed, (byte) 1));
        this.rotateButton = new IconButton(activity, "rotate", "切换横竖屏", 21, false, onRotate);
        this.rawTitle = title;
        this.liveRow = AppHelpers.createHorizontalRow(activity);
        LinearLayout extraRow = AppHelpers.createHorizontalRow(activity);
        // 0x10 is Gravity.CENTER_VERTICAL; the extra row starts GONE until setLive finds it has
        // children.
        extraRow.setGravity(0x10);
        extraRow.setVisibility(8);
        this.extraButtons = extraRow;
        TextView returnLive = AppHelpers.createTextView(activity, "返回直播", 13F, -1, true);
        returnLive.setGravity(0x11);
        returnLive.setVisibility(8);
        // A 48dp minimum height keeps the button a full touch target although its text is 13sp.
        returnLive.setMinHeight(AppHelpers.dpToPx(returnLive.getContext(), 48));
        returnLive.setFocusable(true);
        returnLive.setBackground(ArrayConstants.selectableBackground(returnLive.getContext(), false));
        this.returnLiveButton = returnLive;
        this.liveLabel = AppHelpers.createTextView(activity, "● 直播", 13F, -34953, true);
        TextView backToLive = AppHelpers.createTextView(activity, "回到直播", 13F, -1, true);
        backToLive.setGravity(0x11);
        backToLive.setPadding(AppHelpers.dpToPx(backToLive.getContext(), 12), 0, AppHelpers.dpToPx(backToLive.getContext(), 12), 0);
        backToLive.setContentDescription("回到最新直播画面");
        backToLive.setFocusable(true);
        backToLive.setVisibility(8);
        backToLive.setOnClickListener(new ClickActionListener(onReturnLive, (byte) 13));
        this.backToLiveButton = backToLive;

        // Puts a dark shadow, 3dp blur and 1dp down, behind the title and time texts so they stay
        // readable over the video.
        for (Object type : CollectionUtils.listOf(new TextView[] { this.title, this.subtitle, this.currentTime, this.totalTime })) {
            ((TextView)type).setShadowLayer(AppHelpers.dpToPx(this.activity, 3), 0F, AppHelpers.dpToPx(this.activity, 1), 0xcc000000);
        }

        this.topRow.setGravity(0x10);
        // The back button is not kept in a field, but relayout still resizes it because it scans
        // every IconButton child of topRow.
        this.topRow.addView(new IconButton(this.activity, "back", "返回影片", 22, false, onBack), new LinearLayout.LayoutParams(AppHelpers.dpToPx(this.activity, 48), AppHelpers.dpToPx(this.activity, 48)));
        LinearLayout titleColumn = AppHelpers.createVerticalLayout(this.activity);
        titleColumn.setPadding(StringFormat.dimenPx(titleColumn, 4), StringFormat.dimenPx(titleColumn, 5), StringFormat.dimenPx(titleColumn, 8), AppHelpers.dpToPx(titleColumn.getContext(), 5));
        this.title.setMaxLines(1);
        this.title.setEllipsize(TextUtils.TruncateAt.END);
        titleColumn.addView(this.title);
        this.subtitle.setMaxLines(1);
        this.subtitle.setEllipsize(TextUtils.TruncateAt.END);
        CharSequence text = this.subtitle.getText();
        // The subtitle row is GONE when the part after " · " is blank, so the title sits alone in
        // the column.
        this.subtitle.setVisibility(StringUtils2.isBlank(text) ? 8 : 0);
        this.subtitle.setPadding(0, AppHelpers.dpToPx(this.subtitle.getContext(), 2), 0, 0);
        titleColumn.addView(this.subtitle);
        // Width 0 with weight 1 lets the title column take whatever the fixed 48dp buttons leave.
        this.topRow.addView(titleColumn, new LinearLayout.LayoutParams(0, -2, 1F));
        IconButton pip = this.pipButton;
        if (pip != null) {
            this.topRow.addView(pip, new LinearLayout.LayoutParams(AppHelpers.dpToPx(this.activity, 48), AppHelpers.dpToPx(this.activity, 48)));
        }

        this.topRow.addView(this.danmakuButton, new LinearLayout.LayoutParams(AppHelpers.dpToPx(this.activity, 48), AppHelpers.dpToPx(this.activity, 48)));
        this.topRow.addView(this.rotateButton, new LinearLayout.LayoutParams(AppHelpers.dpToPx(this.activity, 48), AppHelpers.dpToPx(this.activity, 48)));
        this.topRow.addView(new IconButton(this.activity, "settings", "播放设置", 21, false, onSettings), new LinearLayout.LayoutParams(AppHelpers.dpToPx(this.activity, 48), AppHelpers.dpToPx(this.activity, 48)));
        // The overlay sits at TOP|LEFT (0x33); relayout later sets its width and margins from the
        // insets.
        this.topOverlay.addView(this.topRow, new FrameLayout.LayoutParams(-1, -2, 16));
        this.root.addView(this.topOverlay, new FrameLayout.LayoutParams(-1, -2, 0x33));
        this.centerControls.setGravity(0x11);
        // Seek steps are read from preferences once here and captured in each button's action, so
        // later preference changes do not reach these buttons.
        IconButton rewindButton = createSeekButton(this, onSeek, false);
        IconButton forwardButton = createSeekButton(this, onSeek, true);
        LinearLayout.LayoutParams rewindParams = new LinearLayout.LayoutParams(AppHelpers.dpToPx(this.activity, 48), AppHelpers.dpToPx(this.activity, 48));
        rewindParams.rightMargin = AppHelpers.dpToPx(this.activity, 20);
        this.centerControls.addView(rewindButton, rewindParams);
        this.centerControls.addView(this.playPauseButton, new LinearLayout.LayoutParams(AppHelpers.dpToPx(this.activity, 68), AppHelpers.dpToPx(this.activity, 68)));
        LinearLayout.LayoutParams forwardParams = new LinearLayout.LayoutParams(AppHelpers.dpToPx(this.activity, 48), AppHelpers.dpToPx(this.activity, 48));
        forwardParams.leftMargin = AppHelpers.dpToPx(this.activity, 20);
        this.centerControls.addView(forwardButton, forwardParams);
        // The order here fixes the indices layoutControls uses: 0 is rewind, 1 is play/pause, 2 is
        // forward.
        this.controlButtons.addAll(CollectionUtils.listOf(new IconButton[] { rewindButton, this.playPauseButton, forwardButton }));
        this.root.addView(this.centerControls, new FrameLayout.LayoutParams(-2, -2, 0x11));
        this.seekButtons.addAll(CollectionUtils.listOf(new IconButton[] { rewindButton, forwardButton }));
        this.bottomBar.setPadding(0, AppHelpers.dpToPx(this.activity, 4), 0, AppHelpers.dpToPx(this.activity, 4));
        // The "tnum" font feature gives digits equal widths, so the time labels do not shift
        // sideways as the seconds change.
        for (Object time : CollectionUtils.listOf(new TextView[] { this.currentTime, this.totalTime })) {
            ((TextView)time).setFontFeatureSettings("tnum");
        }

        this.liveRow.setVisibility(8);
        this.liveRow.addView(this.liveLabel, new LinearLayout.LayoutParams(0, AppHelpers.dpToPx(this.activity, 44), 1F));
        this.liveLabel.setGravity(0x10);
        this.liveRow.addView(this.backToLiveButton, new LinearLayout.LayoutParams(-2, AppHelpers.dpToPx(this.activity, 44)));
        // With a maximum of 1000, callers set progress in thousandths, and the secondary progress
        // on the same scale.
        this.seekBar.setMax(1000);
        this.seekBar.setPadding(AppHelpers.dpToPx(this.activity, 4), 0, AppHelpers.dpToPx(this.activity, 4), 0);
        this.seekBar.setSplitTrack(false);
        // Turning off clipping lets the 14dp thumb draw past the bar's bounds.
        this.bottomBar.setClipChildren(false);
        this.bottomBar.setClipToPadding(false);
        GradientDrawable trackBackground = createTrackDrawable(this, 0x40ffffff);
        GradientDrawable trackSecondary = createTrackDrawable(this, 0x99ffffff);
        GradientDrawable trackProgress = createTrackDrawable(this, -1);
        // The layers are the full track, then the secondary and primary progress as ClipDrawables
        // clipped from the left (gravity 3) horizontally (orientation 1), so each shows a part
        // that grows with its level.
        LayerDrawable progressDrawable = new LayerDrawable(new Drawable[] { trackBackground, new ClipDrawable(trackSecondary, 3, 1), new ClipDrawable(trackProgress, 3, 1) });
        // The SeekBar finds its background, secondaryProgress and progress layers by these
        // standard ids.
        progressDrawable.setId(0, android.R.id.background);
        progressDrawable.setId(1, android.R.id.secondaryProgress);
        progressDrawable.setId(2, android.R.id.progress);
        // All three layers are forced to 6dp high and centred vertically inside the 48dp-tall bar.
        for(int index = 0; index < 3; ++index) {
            progressDrawable.setLayerHeight(index, AppHelpers.dpToPx(this.activity, 6));
            progressDrawable.setLayerGravity(index, 0x10);
        }

        this.seekBar.setProgressDrawable(progressDrawable);
        GradientDrawable thumb = new GradientDrawable();
        // Shape 1 is an oval, so with equal 14dp sides the thumb is a white circle.
        thumb.setShape(1);
        thumb.setColor(-1);
        thumb.setSize(AppHelpers.dpToPx(this.activity, 14), AppHelpers.dpToPx(this.activity, 14));
        this.seekBar.setThumb(thumb);
        // A 7dp offset is half the thumb width, keeping the thumb centred on the track ends at 0
        // and at the maximum.
        this.seekBar.setThumbOffset(AppHelpers.dpToPx(this.activity, 7));
        this.seekBar.setContentDescription("播放进度");
        this.progressRow.setGravity(0x10);
        ViewGroup.MarginLayoutParams currentTimeParams = new LinearLayout.LayoutParams(-2, -2);
        currentTimeParams.setMarginStart(AppHelpers.dpToPx(this.activity, 4));
        currentTimeParams.setMarginEnd(AppHelpers.dpToPx(this.activity, 6));
        this.progressRow.addView(this.currentTime, currentTimeParams);
        // The seek bar takes the width between the two time labels and stays 48dp high so it is
        // easy to touch.
        this.progressRow.addView(this.seekBar, new LinearLayout.LayoutParams(0, AppHelpers.dpToPx(this.activity, 48), 1F));
        ViewGroup.MarginLayoutParams totalTimeParams = new LinearLayout.LayoutParams(-2, -2);
        totalTimeParams.setMarginStart(AppHelpers.dpToPx(this.activity, 6));
        totalTimeParams.setMarginEnd(AppHelpers.dpToPx(this.activity, 4));
        this.progressRow.addView(this.totalTime, totalTimeParams);
        this.navRow.setGravity(0x11);
        this.navRow.addView(this.previousButton, new LinearLayout.LayoutParams(AppHelpers.dpToPx(this.activity, 48), AppHelpers.dpToPx(this.activity, 48)));
        this.navRow.addView(this.nextButton, new LinearLayout.LayoutParams(AppHelpers.dpToPx(this.activity, 48), AppHelpers.dpToPx(this.activity, 48)));
        this.navRow.addView(this.episodesButton, new LinearLayout.LayoutParams(AppHelpers.dpToPx(this.activity, 48), AppHelpers.dpToPx(this.activity, 48)));
        // The navigation row sits above the progress row; both are 48dp high and fill the column's
        // width.
        this.controlsColumn.addView(this.navRow, new LinearLayout.LayoutParams(-1, AppHelpers.dpToPx(this.activity, 48)));
        this.controlsColumn.addView(this.progressRow, new LinearLayout.LayoutParams(-1, AppHelpers.dpToPx(this.activity, 48)));
        // Bottom bar order, top to bottom: live row, extra buttons, return-to-live button,
        // controls column.
        this.bottomBar.addView(this.liveRow);
        this.bottomBar.addView(this.extraButtons, new LinearLayout.LayoutParams(-1, -2));
        this.bottomBar.addView(this.returnLiveButton, new LinearLayout.LayoutParams(-2, AppHelpers.dpToPx(this.activity, 48)));
        this.bottomBar.addView(this.controlsColumn, new LinearLayout.LayoutParams(-1, -2));
        // Gravity 0x53 is BOTTOM|LEFT, the same value relayout writes as 80|3.
        this.root.addView(this.bottomBar, new FrameLayout.LayoutParams(-1, -2, 0x53));
        // At this point the bar's width is MATCH_PARENT and availableWidth is 0, so applyWidth
        // gets 0: keys stay 48dp wide, time labels are uncapped, the navigation row is hidden, and
        // both arrows are disabled and dimmed.
        this.setNavigationState(false, false, false);
        this.root.addView(this.lockButton, new FrameLayout.LayoutParams(AppHelpers.dpToPx(this.activity, 48), AppHelpers.dpToPx(this.activity, 48), 0x33));
        this.speedControl.setGravity(0x11);
        this.speedControl.addView(this.slowerButton, new LinearLayout.LayoutParams(AppHelpers.dpToPx(this.activity, 44), AppHelpers.dpToPx(this.activity, 44)));
        this.speedText.setGravity(0x11);
        this.speedText.setContentDescription("播放速度");
        this.speedText.setFocusable(true);
        // Tapping the speed text runs the onSpeed action; the slower and faster buttons instead go
        // through onChangeSpeed.
        this.speedText.setOnClickListener(new ClickActionListener(onSpeed, (byte) 14));
        Dispatchers2.applyFocusStyle(this.speedText);
        this.speedControl.addView(this.speedText, new LinearLayout.LayoutParams(-1, AppHelpers.dpToPx(this.activity, 44)));
        this.speedControl.addView(this.fasterButton, new LinearLayout.LayoutParams(AppHelpers.dpToPx(this.activity, 44), AppHelpers.dpToPx(this.activity, 44)));
        this.root.addView(this.speedControl, new FrameLayout.LayoutParams(AppHelpers.dpToPx(this.activity, 52), -2, 0x33));
        // The root and both bars get layout-change listeners, one listener instance shared by the
        // two bars, so size changes reach the controls.
        this.root.addOnLayoutChangeListener(new LayoutChangeListener(this, (byte) 0));
        LayoutChangeListener insetListener = new LayoutChangeListener(this, (byte) 1);
        this.topOverlay.addOnLayoutChangeListener(insetListener);
        this.bottomBar.addOnLayoutChangeListener(insetListener);
        this.unlockButton.setVisibility(8);
        this.unlockButton.setBackground(new RippleDrawable(ColorStateList.valueOf(0x40ffffff), ArrayConstants.roundedRect(24, this.activity), null));
        // 0x800013 is START|CENTER_VERTICAL; relayout later replaces the 24dp start margin with
        // leftInset plus 16dp.
        FrameLayout.LayoutParams unlockParams = new FrameLayout.LayoutParams(AppHelpers.dpToPx(this.activity, 48), AppHelpers.dpToPx(this.activity, 48), 0x800013);
        unlockParams.leftMargin = AppHelpers.dpToPx(this.activity, 24);
        this.root.addView(this.unlockButton, unlockParams);
        this.hintContainer.setGravity(0x11);
        this.hintContainer.setPadding(AppHelpers.dpToPx(this.activity, 22), AppHelpers.dpToPx(this.activity, 14), AppHelpers.dpToPx(this.activity, 22), AppHelpers.dpToPx(this.activity, 14));
        GradientDrawable hintBackground = new GradientDrawable();
        hintBackground.setColor(-652533721);
        // Hint, message and tip share one background color and differ only in corner radius: 15dp,
        // 20dp and 12dp.
        hintBackground.setCornerRadius(AppHelpers.dpToPx(this.activity, 15));
        this.hintContainer.setBackground(hintBackground);
        this.hintContainer.setVisibility(8);
        this.hintTitle.setGravity(0x11);
        this.hintContainer.addView(this.hintTitle);
        this.hintSubtitle.setGravity(0x11);
        this.hintSubtitle.setPadding(0, AppHelpers.dpToPx(this.hintSubtitle.getContext(), 6), 0, 0);
        this.hintContainer.addView(this.hintSubtitle);
        this.root.addView(this.hintContainer, new FrameLayout.LayoutParams(-2, -2, 0x11));
        this.loadingContainer.setVisibility(8);
        this.loadingContainer.setGravity(0x11);
        this.loadingContainer.setContentDescription("视频加载中");
        // The spinner is indeterminate and tinted with the color -1 (opaque white), sitting above
        // the loading text.
        ProgressBar spinner = new ProgressBar(this.activity);
        spinner.setIndeterminateTintList(ColorStateList.valueOf(-1));
        this.loadingContainer.addView(spinner, new LinearLayout.LayoutParams(AppHelpers.dpToPx(this.activity, 26), AppHelpers.dpToPx(this.activity, 26)));
        this.loadingContainer.addView(this.loadingLabel);
        this.root.addView(this.loadingContainer, new FrameLayout.LayoutParams(-2, -2, 0x11));
        this.message.setVisibility(8);
        this.message.setPadding(AppHelpers.dpToPx(this.activity, 16), AppHelpers.dpToPx(this.activity, 9), AppHelpers.dpToPx(this.activity, 16), AppHelpers.dpToPx(this.activity, 9));
        GradientDrawable messageBackground = new GradientDrawable();
        messageBackground.setColor(-652533721);
        messageBackground.setCornerRadius(AppHelpers.dpToPx(this.activity, 20));
        this.message.setBackground(messageBackground);
        // Gravity 49 is TOP|CENTER_HORIZONTAL; relayout adds topInset to this 76dp margin.
        FrameLayout.LayoutParams messageParams = new FrameLayout.LayoutParams(-2, -2, 49);
        messageParams.topMargin = AppHelpers.dpToPx(this.activity, 76);
        this.root.addView(this.message, messageParams);
        this.menuContent.setVisibility(8);
        // The 24dp elevation lifts the menu content above the other overlays.
        this.menuContent.setElevation(AppHelpers.dpToPx(this.activity, 24));
        // Gravity 17 centres the menu; it starts 280dp wide and relayout shrinks it to fit.
        this.root.addView(this.menuScroll, new FrameLayout.LayoutParams(AppHelpers.dpToPx(this.activity, 280), -2, 17));
        this.tipBar.setVisibility(8);
        this.tipBar.setMinimumHeight(AppHelpers.dpToPx(this.activity, 48));
        this.tipBar.setPadding(AppHelpers.dpToPx(this.activity, 14), 0, AppHelpers.dpToPx(this.activity, 10), 0);
        GradientDrawable tipBackground = new GradientDrawable();
        tipBackground.setColor(-652533721);
        tipBackground.setCornerRadius(AppHelpers.dpToPx(this.activity, 12));
        this.tipBar.setBackground(tipBackground);
        this.tipBar.addView(this.tipText);
        // Gravity 81 is BOTTOM|CENTER_HORIZONTAL; layoutControls replaces the 140dp margin with
        // one above the bottom bar.
        FrameLayout.LayoutParams tipParams = new FrameLayout.LayoutParams(-2, -2, 81);
        tipParams.bottomMargin = AppHelpers.dpToPx(this.activity, 140);
        this.root.addView(this.tipBar, tipParams);
        // These aliases are the same objects, not copies, so showing or hiding one also affects
        // the other.
        this.topHint = this.message;
        this.bottomHint = this.tipBar;
        this.centerIndicator = this.hintContainer;
        this.sideIndicator = this.unlockButton;
        this.statusText = this.loadingLabel;
    }

    /**
     * The step in seconds comes from PlayerPrefs for this activity. The label combines the
     * direction word, the step and the unit.
     */
    public static final IconButton createSeekButton(PlayerControls controls, SeekListener onSeek, boolean forward) {
        PlayerActivity activity = controls.activity;
        int seconds;
        if (forward) {
            seconds = PlayerPrefs.getForwardSeconds(activity);
        } else {
            seconds = PlayerPrefs.getRewindSeconds(activity);
        }
        return new IconButton(activity, (forward ? "fast-forward" : "rewind"), StringFormat.format((forward ? "快进" : "回退"), seconds, "秒"), 26, false, new SeekAction(onSeek, forward, seconds));
    }

    public static final GradientDrawable createTrackDrawable(PlayerControls controls, int color) {
        // Corners of 3dp, half the 6dp height, round each track end fully; the 1dp intrinsic width
        // lets the drawable stretch to any width.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        PlayerActivity activity = controls.activity;
        drawable.setCornerRadius(AppHelpers.dpToPx(activity, 3));
        drawable.setSize(AppHelpers.dpToPx(activity, 1), AppHelpers.dpToPx(activity, 6));
        return drawable;
    }

    /**
     * The button is added to the row without changing its visibility; setLive recomputes that
     * visibility only when the live state flips, so buttons added while already live stay hidden
     * until then.
     */
    public static final void addExtraButton(PlayerControls controls, String icon, String description, Task action) {
        PlayerActivity activity = controls.activity;
        controls.extraButtons.addView(new IconButton(activity, icon, description, 20, false, action), new LinearLayout.LayoutParams(AppHelpers.dpToPx(activity, 48), AppHelpers.dpToPx(activity, 48)));
    }

    // Centers the view vertically inside the free area between the top and bottom bars.
    public static final void placeViewCentered(int areaTop, int areaHeight, PlayerControls controls, View view, int leftMargin, int viewHeight) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)view.getLayoutParams();
        int free = areaHeight - viewHeight;
        int topMargin = (free < 0 ? 0 : free) / 2 + areaTop;
        if(params.leftMargin == leftMargin && params.topMargin == topMargin) {
            return;
        }

        params.leftMargin = leftMargin;
        params.topMargin = topMargin;
        view.setLayoutParams(params);
        controls.scheduleRelayout();
    }

    /**
     * The width used prefers the bottom bar's own positive layout width, which relayout sets to
     * barWidth, and falls back to availableWidth.
     */
    public final void setNavigationState(boolean episodesEnabled, boolean previousEnabled, boolean nextEnabled) {
        this.episodesShown = episodesEnabled;
        this.previousEnabled = previousEnabled;
        this.nextEnabled = nextEnabled;
        int width = this.availableWidth;
        ViewGroup.LayoutParams params = this.bottomBar.getLayoutParams();
        if(params != null) {
            Integer layoutWidth = params.width;
            // A width of zero or less (MATCH_PARENT is -1, WRAP_CONTENT is -2) is treated as no
            // width, leaving availableWidth in use.
            layoutWidth = layoutWidth.intValue() <= 0 ? null : layoutWidth;
            if(layoutWidth != null) {
                width = layoutWidth.intValue();
            }
        }

        this.applyWidth(width);
        this.previousButton.setEnabled(previousEnabled);
        // A disabled arrow is also drawn at 65% opacity so its state is visible.
        this.previousButton.setAlpha((previousEnabled ? 1F : 0.65F));
        this.nextButton.setEnabled(nextEnabled);
        this.nextButton.setAlpha((nextEnabled ? 1F : 0.65F));
    }

    public final void applyWidth(int availableWidth) {
        // The navigation row shows only when episodes are offered and the stream is not live.
        boolean z = this.episodesShown && !this.isLive;
        this.navRow.setVisibility((z ? 0 : 8));
        // Keys are 40dp when the width is known and under 280dp, otherwise 48dp; a width of 0 or
        // less counts as unknown and keeps 48dp.
        int keyWidth = AppHelpers.dpToPx(this.activity, 1 <= availableWidth && availableWidth < AppHelpers.dpToPx(this.activity, 280) ? 40 : 48);
        for(Object item: CollectionUtils.listOf(new IconButton[]{this.previousButton, this.nextButton, this.episodesButton})) {
            View view = (View)item;
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)view.getLayoutParams();
            if(params.width != keyWidth) {
                params.width = keyWidth;
                view.setLayoutParams(params);
            }
        }

        // Each time label may use half of what is left after 68dp for the play button. At density
        // 2 with 1000px, that is (1000 - 136) / 2 = 432px; a tiny width clamps to 1, and an
        // unknown width leaves the labels uncapped.
        int maxWidth;
        if(availableWidth <= 0) {
            maxWidth = Integer.MAX_VALUE;
        }
        else {
            maxWidth = (availableWidth - AppHelpers.dpToPx(this.activity, 68)) / 2;
            if(maxWidth < 1) {
                maxWidth = 1;
            }
        }

        for(Object item: CollectionUtils.listOf(new TextView[]{this.currentTime, this.totalTime})) {
            TextView view = (TextView)item;
            if(view.getMaxWidth() != maxWidth) {
                view.setMaxWidth(maxWidth);
            }

            view.setMaxLines(1);
        }
    }

    public final void relayout() {
        // Until a width is known there is nothing to fit against, so the stored params stay as the
        // constructor set them.
        if(this.availableWidth <= 0) {
            return;
        }

        FrameLayout.LayoutParams menuParams = (FrameLayout.LayoutParams)this.menuScroll.getLayoutParams();
        int maxMenuWidth = AppHelpers.dpToPx(this.activity, 280);
        // The menu may take the inner width minus 32dp, but never less than 1px and never more
        // than 280dp.
        int fitWidth = this.availableWidth - this.leftInset - this.rightInset - AppHelpers.dpToPx(this.activity, 32);
        menuParams.width = Math.min(maxMenuWidth, fitWidth < 1 ? 1 : fitWidth);
        this.menuScroll.setLayoutParams(menuParams);
        this.updateTitle();
        int innerWidth = this.availableWidth - this.leftInset - this.rightInset;
        // Side gaps are 12dp when the inner width is at least 320dp, otherwise 4dp; each bar loses
        // one gap on each side and never goes below zero width.
        int sideGap = AppHelpers.dpToPx(this.activity, innerWidth >= AppHelpers.dpToPx(this.activity, 320) ? 12 : 4);
        int barWidth = this.availableWidth - this.leftInset - this.rightInset - sideGap * 2;
        if(barWidth < 0) {
            barWidth = 0;
        }

        // Both bars get the same width and left margin. The top overlay is placed 6dp below
        // topInset and the bottom bar 4dp above bottomInset, while layoutControls subtracts those
        // same offsets when it computes the free area.
        for(Object item: CollectionUtils.listOf(new ViewGroup[]{this.topOverlay, this.bottomBar})) {
            View view = (ViewGroup)item;
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)view.getLayoutParams();
            int leftMargin = this.leftInset + sideGap;
            int edgeMargin;
            if(view == this.topOverlay) {
                edgeMargin = this.topInset + AppHelpers.dpToPx(this.activity, 6);
            }
            else {
                edgeMargin = this.bottomInset + AppHelpers.dpToPx(this.activity, 4);
            }

            // 48|3 is TOP|LEFT and 80|3 is BOTTOM|LEFT; bars are placed with explicit left margins
            // rather than centred.
            int gravity = (view == this.topOverlay ? 48 : 80) | 3;
            // When nothing differs the bar is skipped, so a repeated relayout does not set params
            // or schedule another pass.
            if(params.width == barWidth && params.leftMargin == leftMargin && params.rightMargin == 0 && params.gravity == gravity
                    && (view == this.topOverlay ? params.topMargin : params.bottomMargin) == edgeMargin) {
                continue;
            }

            params.width = barWidth;
            params.leftMargin = leftMargin;
            params.rightMargin = 0;
            params.gravity = gravity;
            if(view == this.topOverlay) {
                params.topMargin = edgeMargin;
            }
            else {
                params.bottomMargin = edgeMargin;
            }

            view.setLayoutParams(params);
            this.scheduleRelayout();
        }

        // The divisor counts the top row's icon buttons: back, danmaku, rotate and settings, plus
        // picture-in-picture when present. At density 2 with pip, a 600px bar gives min(96, 120) =
        // 96px, and a 400px bar gives min(88, 80) = 80px.
        int buttonSize = Math.min(AppHelpers.dpToPx(this.activity, (barWidth < AppHelpers.dpToPx(this.activity, 272) ? 44 : 48)), barWidth / (this.pipButton != null ? 5 : 4));
        int childCount = this.topRow.getChildCount();
        for(int index = 0; index < childCount; index++) {
            View child = this.topRow.getChildAt(index);
            if(child instanceof IconButton) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)child.getLayoutParams();
                if(params.width != buttonSize || params.height != buttonSize) {
                    params.width = buttonSize;
                    params.height = buttonSize;
                    child.setLayoutParams(params);
                }
            }
        }

        // Passing barWidth means the key sizes and time-label caps follow the actual bar width,
        // not the full screen.
        this.applyWidth(barWidth);
        IconButton unlock = this.unlockButton;
        FrameLayout.LayoutParams unlockParams = (FrameLayout.LayoutParams)unlock.getLayoutParams();
        int unlockLeft = this.leftInset + AppHelpers.dpToPx(this.activity, 16);
        if(unlockParams.leftMargin != unlockLeft) {
            unlockParams.leftMargin = unlockLeft;
            unlock.setLayoutParams(unlockParams);
        }

        TextView messageView = this.message;
        FrameLayout.LayoutParams messageParams = (FrameLayout.LayoutParams)messageView.getLayoutParams();
        // The message keeps its 76dp offset below the top inset, so it clears the top row.
        int messageTop = this.topInset + AppHelpers.dpToPx(this.activity, 76);
        if(messageParams.topMargin != messageTop) {
            messageParams.topMargin = messageTop;
            messageView.setLayoutParams(messageParams);
        }

        FrameLayout.LayoutParams scrollParams = (FrameLayout.LayoutParams)this.menuScroll.getLayoutParams();
        // The menu's final width is the bar width capped at 280dp.
        int menuWidth = Math.min(AppHelpers.dpToPx(this.activity, 280), barWidth);
        if(scrollParams.width != menuWidth) {
            scrollParams.width = menuWidth;
            this.menuScroll.setLayoutParams(scrollParams);
        }

        // layoutControls reads the bars' measured heights from the last measure pass, so bar
        // changes made above reach it only after another pass.
        this.layoutControls();
    }

    public final void setLive(boolean isLive, boolean showOnlyLabel, boolean showLiveButton, boolean canReturnLive) {
        // The label reads "live" or "live paused" depending on showOnlyLabel; this line and the
        // next two run on every call, even when the live state is unchanged.
        this.liveLabel.setText((showOnlyLabel ? "● 直播" : "● 直播已暂停"));
        this.backToLiveButton.setVisibility((isLive && showLiveButton ? 0 : 8));
        // While live, the navigation and progress column stays visible only when canReturnLive is
        // true.
        this.controlsColumn.setVisibility((isLive && !canReturnLive ? 8 : 0));
        if(this.isLive == isLive) {
            return;
        }

        this.isLive = isLive;
        // Speed controls are hidden while live, and also whenever speedControlEnabled is false.
        this.speedControl.setVisibility((!isLive && this.speedControlEnabled ? 0 : 8));
        this.liveRow.setVisibility((isLive ? 0 : 8));
        this.extraButtons.setVisibility((isLive && this.extraButtons.getChildCount() > 0 ? 0 : 8));
        // Calling this again reapplies the stored navigation flags, so applyWidth re-evaluates the
        // navigation row against the new isLive.
        this.setNavigationState(this.episodesShown, this.previousEnabled, this.nextEnabled);
        // layoutControls then hides the seek buttons when live, because the size search is
        // skipped.
        this.layoutControls();
    }

    public final void layoutControls() {
        if(this.availableHeight <= 0) {
            return;
        }

        PlayerActivity activity = this.activity;
        // areaTop is the top of the free space: inset, 6dp margin and the overlay's measured
        // height. areaHeight runs from there down to the bottom bar's top, clamped at zero.
        int top = this.topInset + AppHelpers.dpToPx(activity, 6);
        int areaTop = this.topOverlay.getMeasuredHeight() + top;
        int areaHeight = this.availableHeight - this.bottomInset - AppHelpers.dpToPx(activity, 4) - this.bottomBar.getMeasuredHeight() - areaTop;
        if(areaHeight < 0) {
            areaHeight = 0;
        }

        int areaWidth = this.availableWidth - this.leftInset - this.rightInset;
        if(areaWidth < 0) {
            areaWidth = 0;
        }

        // Candidate sizes (play button, seek buttons, gap), largest first; the first that fits wins.
        Iterable sizes = CollectionUtils.listOf(new SizeSpec2[]{new SizeSpec2(68, 48, 20), new SizeSpec2(68, 48, 8), new SizeSpec2(52, 48, 8), new SizeSpec2(48, 48, 8), new SizeSpec2(48, 48, 0)});
        SizeSpec2 sizeSpec = null;
        // While live, no candidate is tried, so sizeSpec stays null and the seek buttons are
        // hidden.
        if(!this.isLive) {
            for(Object item: sizes) {
                SizeSpec2 candidate = (SizeSpec2)item;
                int playSize = ((Number)candidate.first).intValue();
                int seekSize = ((Number)candidate.second).intValue();
                int gap = ((Number)candidate.third).intValue();
                if(AppHelpers.dpToPx(activity, playSize) > areaHeight) {
                    continue;
                }

                int rowWidth = AppHelpers.dpToPx(activity, playSize) + AppHelpers.dpToPx(activity, seekSize) * 2;
                // 122dp of the width is kept free for the lock button and speed column on the
                // sides.
                if(AppHelpers.dpToPx(activity, gap) * 2 + rowWidth > areaWidth - AppHelpers.dpToPx(activity, 122)) {
                    continue;
                }

                sizeSpec = candidate;
                break;
            }
        }

        boolean showSeek = !this.isLive && sizeSpec != null;
        // With no fitting candidate, the play button is 68dp if the area is at least 68dp both
        // ways, else 52dp if it is at least 52dp both ways, else 48dp.
        int fallbackSize = areaHeight < AppHelpers.dpToPx(activity, 68) || areaWidth < AppHelpers.dpToPx(activity, 68)
                ? (areaHeight >= AppHelpers.dpToPx(activity, 52) && areaWidth >= AppHelpers.dpToPx(activity, 52) ? 52 : 48) : 68;
        int playSize = AppHelpers.dpToPx(activity, (sizeSpec != null ? ((Number)sizeSpec.first).intValue() : fallbackSize));
        int seekSize = AppHelpers.dpToPx(activity, (sizeSpec != null ? ((Number)sizeSpec.second).intValue() : 48));
        int gap = AppHelpers.dpToPx(activity, (sizeSpec != null ? ((Number)sizeSpec.third).intValue() : 0));
        // Each visibility change calls scheduleRelayout, because the centre row's contents change
        // size.
        for(Object item: this.seekButtons) {
            View view = (View)item;
            int visibility = (showSeek ? 0 : 8);
            if(view.getVisibility() != visibility) {
                view.setVisibility(visibility);
                this.scheduleRelayout();
            }
        }

        int index = 0;
        for(Object item: this.controlButtons) {
            int nextIndex = index + 1;
            if(index < 0) {
                CollectionUtils.throwIndexOverflow();
                throw null;
            }

            View view = (View)item;
            // Index 1 (play/pause) gets the play size; rewind carries the gap as its right margin
            // and forward as its left margin.
            int size = (index == 1 ? playSize : seekSize);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)view.getLayoutParams();
            int leftMargin = (index == 2 ? gap : 0);
            int rightMargin = (index == 0 ? gap : 0);
            if(params.width != size || params.height != size || params.leftMargin != leftMargin || params.rightMargin != rightMargin) {
                params.width = size;
                params.height = size;
                params.leftMargin = leftMargin;
                params.rightMargin = rightMargin;
                view.setLayoutParams(params);
                this.scheduleRelayout();
            }

            index = nextIndex;
        }

        // When the seek buttons are hidden the row is just the play button; for example 52 + 2·8 +
        // 2·48 = 164dp when they show.
        int rowWidth = playSize + (showSeek ? gap * 2 + seekSize * 2 : 0);
        int freeWidth = areaWidth - rowWidth;
        // The row is centred with explicit margins under TOP|LEFT gravity, clamped so it never
        // starts left of the inset or above areaTop.
        int rowLeft = (freeWidth < 0 ? 0 : freeWidth) / 2 + this.leftInset;
        int freeHeight = areaHeight - playSize;
        int rowTop = (freeHeight < 0 ? 0 : freeHeight) / 2 + areaTop;
        LinearLayout center = this.centerControls;
        FrameLayout.LayoutParams centerParams = (FrameLayout.LayoutParams)center.getLayoutParams();
        if(centerParams.gravity != 0x33 || centerParams.topMargin != rowTop || centerParams.leftMargin != rowLeft || centerParams.width != rowWidth) {
            centerParams.gravity = 0x33;
            centerParams.topMargin = rowTop;
            centerParams.leftMargin = rowLeft;
            centerParams.rightMargin = 0;
            centerParams.width = rowWidth;
            center.setLayoutParams(centerParams);
            this.scheduleRelayout();
        }

        // 132dp is three 44dp cells (slower, speed text, faster); below that only the 44dp speed
        // text remains, and the column height passed below changes to match.
        boolean roomForSpeedButtons = areaHeight >= AppHelpers.dpToPx(activity, 132);
        int speedVisibility = (roomForSpeedButtons ? 0 : 8);
        IconButton slower = this.slowerButton;
        if(slower.getVisibility() != speedVisibility) {
            slower.setVisibility(speedVisibility);
            this.fasterButton.setVisibility(speedVisibility);
            this.scheduleRelayout();
        }

        // Uses the same 320dp threshold and 4dp or 12dp gaps as relayout, so side controls line up
        // with the bars.
        int sideGap = AppHelpers.dpToPx(activity, (areaWidth < AppHelpers.dpToPx(activity, 320) ? 4 : 12));
        int lockLeft = this.leftInset + sideGap;
        placeViewCentered(areaTop, areaHeight, this, this.lockButton, lockLeft, AppHelpers.dpToPx(activity, 48));
        // The speed column's left edge is the right edge, less the inset, the gap and its own 52dp
        // width.
        int speedLeft = this.availableWidth - this.rightInset - sideGap - AppHelpers.dpToPx(activity, 52);
        placeViewCentered(areaTop, areaHeight, this, this.speedControl, speedLeft, AppHelpers.dpToPx(activity, (roomForSpeedButtons ? 132 : 44)));
        LinearLayout tip = this.tipBar;
        FrameLayout.LayoutParams tipParams = (FrameLayout.LayoutParams)tip.getLayoutParams();
        // The tip sits 16dp above the bottom bar, using its laid-out height rather than its
        // measured height.
        int tipBottom = this.bottomInset + AppHelpers.dpToPx(activity, 16) + this.bottomBar.getHeight();
        if(tipParams.bottomMargin != tipBottom) {
            tipParams.bottomMargin = tipBottom;
            tip.setLayoutParams(tipParams);
        }
    }

    /**
     * Nothing is posted while the root is detached; layoutPending stays false, so the next call
     * after attaching can post. The posted task runs after the current layout pass.
     */
    public final void scheduleRelayout() {
        View root = this.root;
        if(root.isAttachedToWindow() && !this.layoutPending) {
            this.layoutPending = true;
            root.post(new EofTask(this, (byte) 28));
        }
    }

    /**
     * Compact means the height is known and at most 320dp. For "A · B", a tall screen shows title
     * "A" and subtitle "B", while a short one shows title "A · B" and hides the subtitle. A height
     * of 0 counts as not compact.
     */
    public final void updateTitle() {
        int height = this.availableHeight;
        boolean compact = height > 0 && height <= AppHelpers.dpToPx(this.activity, 320);
        String text0 = this.rawTitle;
        if(!compact) {
            text0 = StringUtils2.substringBefore(text0, " · ");
        }

        String text1 = StringUtils2.substringAfter(this.rawTitle, " · ", "");
        // Text is set only when it differs, since setText on a TextView can request a new layout.
        if(!Equality.areEqual(this.title.getText().toString(), text0)) {
            this.title.setText(text0);
        }

        if(!Equality.areEqual(this.subtitle.getText().toString(), text1)) {
            this.subtitle.setText(text1);
        }

        TextView subtitleView = this.subtitle;
        // The subtitle is hidden in compact mode, where the title already carries the full text,
        // and whenever the part after " · " is blank.
        int visibility = compact || StringUtils2.isBlank(text1) ? 8 : 0;
        if(subtitleView.getVisibility() != visibility) {
            subtitleView.setVisibility(visibility);
        }
    }
}
