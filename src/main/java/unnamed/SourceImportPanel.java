/*
 * Builds and runs a sheet dialog for importing a content source, or a live source when liveSource
 * is set, by link, by local file or, in live mode only, by pasted M3U text. The constructor builds
 * every row once and calls refreshState(false) before showing the dialog. After that, refreshState
 * recomputes visibility, enabled flags, selection and button text from the shared draft and the
 * picking, m3uMode, typeSelected and importJob fields. submit validates the draft and either hands
 * the file case to importer or starts one async job through startImport. showResult then replaces
 * the result area with a summary of what was added and what failed. Height changes to the preset
 * rows and the custom fields go through setVisibleAnimated, which keeps one animator and one
 * last-requested state per view.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.RippleDrawable;
import android.net.Uri;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.PathInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import dev.belsara.app.MainActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public final class SourceImportPanel {
    public final MainActivity activity;
    public final ContextScope scope;
    /**
     * Form state shared with the rest of the app; submit reads url, name and iconUrl from here
     * rather than from the EditText contents, and refreshState reads fileMode, customExpanded and
     * sourceType.
     */
    public final RendererClockSelector draft;
    public final BackgroundJob callbacks;
    public final SourceOwner owner;
    public final MainActivityAction importer;
    /**
     * Selects live mode: a third paste tab, an attached M3U input, a hidden type selector, and
     * submit forcing SourceType.M3U.
     */
    public final boolean liveSource;
    public final SheetDialog dialog;
    public final SegmentedControl2 tabBar;
    public final LinearLayout urlRow;
    public final EditText urlInput;
    public final EditText m3uInput;
    public final EditText nameInput;
    public final EditText iconInput;
    public final LinearLayout customFields;
    public final LinearLayout presetRows;
    public final LinearLayout fileRow;
    public final TextView typeLabel;
    public final LinearLayout typeSelector;
    public final TextView customToggle;
    public final IconView arrowIcon;
    public final TextView importButton;
    /**
     * Holds one chip per SourceType.ALL entry, in that order; refreshState matches chip index i
     * against SourceType.ALL.get(i), so the two lists must stay aligned.
     */
    public final ArrayList chips = new ArrayList();
    /**
     * Maps each view to its running height animator, so a new request can cancel the old one
     * before starting.
     */
    public final LinkedHashMap animators = new LinkedHashMap();
    /**
     * Maps each view to its last requested visibility, letting setVisibleAnimated skip requests
     * that change nothing.
     */
    public final LinkedHashMap visibilityStates = new LinkedHashMap();
    public final LinearLayout resultContainer;
    /**
     * Set to true in the constructor; startImport does nothing while it is false.
     */
    public boolean ready;
    /**
     * The current async import; once it is no longer active it counts as idle, so it need not be
     * cleared.
     */
    public LoggingErrorHandler importJob;
    /**
     * True from the moment submit hands off to the file importer; while set, isBusy disables the
     * whole form.
     */
    public boolean picking;
    public boolean m3uMode;
    /**
     * The hidden failure-details view from the latest result, kept so clearResult can cancel its
     * animation and drop its state.
     */
    public TextView errorDetails;
    /**
     * Whether the preset type chips are expanded under the type selector.
     */
    public boolean typeSelected;

    /**
     * Views are added to focusLayout in display order: type selector, preset rows, link row, M3U
     * input, file row, custom toggle row, custom fields, results. The import button alone goes
     * into bodyLayout.
     */
    public SourceImportPanel(MainActivity activity, TaskScope scope, RendererClockSelector draft, BackgroundJob callbacks, SourceOwner owner, MainActivityAction importer, boolean liveSource) {
        this.activity = activity;
        this.scope = scope;
        this.draft = draft;
        this.callbacks = callbacks;
        this.owner = owner;
        this.importer = importer;
        this.liveSource = liveSource;
        this.dialog = new SheetDialog(activity, liveSource ? "导入直播源" : "导入内容源", null, 12);
        this.ready = true;
        // Live mode gets three tabs and content mode two; the starting tab is 1 when the draft is
        // already in file mode, otherwise 0.
        this.tabBar = new SegmentedControl2(activity, this.liveSource ? java.util.Arrays.asList(new String[]{"链接", "本地文件", "粘贴文本"}) : java.util.Arrays.asList(new String[]{"链接", "本地文件"}), draft.fileMode ? 1 : 0, new SettingsUpdater(this, (byte) 2));
        this.urlRow = AppHelpers.createVerticalLayout(activity);
        this.fileRow = AppHelpers.createHorizontalRow(activity);
        this.customFields = AppHelpers.createVerticalLayout(activity);
        // 8 is View.GONE; both sections start collapsed, and refreshState later decides whether
        // they appear.
        this.customFields.setVisibility(8);
        this.presetRows = AppHelpers.createVerticalLayout(activity);
        this.presetRows.setVisibility(8);
        this.resultContainer = AppHelpers.createVerticalLayout(activity);
        EditText editText = PlaybackUtils.createEditText(activity, "粘贴内容源链接");
        editText.setText((String) draft.url);
        editText.setContentDescription("内容源链接");
        // Input type 17 is plain text with the URI variation, and IME option 2 is IME_ACTION_GO,
        // which the ImeActionListener attached further down responds to.
        editText.setInputType(17);
        editText.setImeOptions(2);
        this.urlInput = editText;
        EditText editText2 = PlaybackUtils.createEditText(activity, "粘贴以 #EXTM3U 开头的频道列表");
        // 131073 combines the text class with the multi-line flag; with gravity 48 (TOP) the text
        // starts at the top of the 130dp box.
        editText2.setInputType(131073);
        editText2.setMaxLines(5);
        editText2.setGravity(48);
        editText2.setContentDescription("M3U 频道列表文本");
        // Caps the pasted list at 2097152 characters, that is 2 × 1024 × 1024.
        editText2.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2097152)});
        this.m3uInput = editText2;
        EditText editText3 = PlaybackUtils.createEditText(activity, "使用内容源原有名称");
        editText3.setText((String) draft.name);
        editText3.setContentDescription("内容源名称");
        this.nameInput = editText3;
        EditText editText4 = PlaybackUtils.createEditText(activity, "留空自动获取网站图标");
        editText4.setText((String) draft.iconUrl);
        editText4.setContentDescription("内容源图标地址");
        editText4.setInputType(17);
        this.iconInput = editText4;
        this.typeLabel = AppHelpers.createDefaultTextView(activity, "", 14.0f, MediaUtils.lightTheme ? -14670805 : Color.rgb(238, 241, 246), 8);
        this.typeSelector = AppHelpers.createHorizontalRow(activity);
        String str = "";
        this.customToggle = AppHelpers.createActionButton(activity, str, false, new ClickListener((byte) 10));
        this.arrowIcon = new IconView(activity, "down", MediaUtils.lightTheme ? -14457675 : Color.rgb(166, 201, 255));
        this.importButton = AppHelpers.createActionButton(activity, str, true, new ClickListener((byte) 11));
        ExpandableLayout contentHost = this.dialog.contentHost;
        // Sets a 440dp minimum on the sheet content; requestLayout is needed because assigning the
        // field alone does not trigger a new layout pass.
        contentHost.minHeightOverride = AppHelpers.dpToPx(activity, 440);
        contentHost.requestLayout();
        SettingsUpdater settingsUpdater = new SettingsUpdater(this, (byte) 3);
        // The link, name and icon inputs each get their own watcher, built from a SettingsUpdater
        // with a different tag.
        this.urlInput.addTextChangedListener(new InputWatcher(settingsUpdater, (byte) 1));
        SettingsUpdater settingsUpdater2 = new SettingsUpdater(this, (byte) 0);
        editText3.addTextChangedListener(new InputWatcher(settingsUpdater2, (byte) 1));
        SettingsUpdater settingsUpdater3 = new SettingsUpdater(this, (byte) 1);
        editText4.addTextChangedListener(new InputWatcher(settingsUpdater3, (byte) 1));
        LinearLayout.LayoutParams tabParams = new LinearLayout.LayoutParams(-1, AppHelpers.dpToPx(activity, 48));
        tabParams.bottomMargin = AppHelpers.dpToPx(activity, 8);
        this.dialog.headerLayout.addView(this.tabBar, tabParams);
        this.typeSelector.setGravity(16);
        LinearLayout linearLayout2 = this.typeSelector;
        Context context = linearLayout2.getContext();
        // Padding is 4dp left and right and 8dp top and bottom; with the 56dp minimum height this
        // gives a tall tap target.
        linearLayout2.setPadding(AppHelpers.dpToPx(context, 4), StringFormat.dpToPx(linearLayout2, 8), StringFormat.dpToPx(linearLayout2, 4), AppHelpers.dpToPx(linearLayout2.getContext(), 8));
        Context context2 = linearLayout2.getContext();
        linearLayout2.setMinimumHeight(AppHelpers.dpToPx(context2, 56));
        this.typeSelector.setContentDescription("选择内容源类型");
        this.typeSelector.setFocusable(true);
        Context context3 = linearLayout2.getContext();
        linearLayout2.addView(AppHelpers.createDefaultTextView(context3, "类型", 13.0f, MediaUtils.lightTheme ? -9735298 : Color.rgb(144, 153, 168), 8), new LinearLayout.LayoutParams(0, -2, 1.0f));
        this.typeSelector.addView(this.typeLabel);
        IconView typeArrow = new IconView(Objects.requireNonNull(this.typeSelector.getContext()), "down", !MediaUtils.lightTheme ? Color.rgb(144, 153, 168) : -9735298);
        LinearLayout.LayoutParams typeArrowParams = new LinearLayout.LayoutParams(StringFormat.dpToPx(this.typeSelector, 14), StringFormat.dpToPx(this.typeSelector, 14));
        typeArrowParams.leftMargin = StringFormat.dpToPx(this.typeSelector, 8);
        this.typeSelector.addView(typeArrow, typeArrowParams);
        this.typeSelector.setOnClickListener(new ClickHandler2(this, (byte) 0));
        this.dialog.focusLayout.addView(this.typeSelector);
        // Live imports never use the type selector because submit always uses M3U for them, so it
        // stays hidden.
        if (liveSource) {
            this.typeSelector.setVisibility(8);
        }
        // Types are laid out two per row, each chip taking weight 1 at zero width. With five types
        // the rows hold 2, 2 and 1 chips, and the last chip fills its whole row.
        for (Object rowObject : CollectionUtils.chunked(SourceType.ALL, 2)) {
            List row = (List) rowObject;
            final LinearLayout linearLayout6 = this.presetRows;
            LinearLayout createHorizontalRow = AppHelpers.createHorizontalRow(this.activity);
            Iterator it = row.iterator();
            while (it.hasNext()) {
                final SourceType option = (SourceType) it.next();
                Context context5 = createHorizontalRow.getContext();
                TextView createDefaultTextView = AppHelpers.createDefaultTextView(context5, option.label, 13.0f, 0, 12);
                createDefaultTextView.setGravity(17);
                Context context6 = createDefaultTextView.getContext();
                createDefaultTextView.setMinimumHeight(AppHelpers.dpToPx(context6, 48));
                createDefaultTextView.setFocusable(true);
                // Each chip gets its own listener carrying its SourceType, so a click knows which
                // type it stands for.
                createDefaultTextView.setOnClickListener(new ItemClickListener2(this, option, (byte) 14));
                this.chips.add(createDefaultTextView);
                ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, StringFormat.dpToPx(createHorizontalRow, 48), 1.0f);
                LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) layoutParams;
                layoutParams2.setMargins(StringFormat.dpToPx(createHorizontalRow, 2), 0, StringFormat.dpToPx(createHorizontalRow, 2), StringFormat.dpToPx(createHorizontalRow, 4));
                createHorizontalRow.addView(createDefaultTextView, layoutParams);
            }
            linearLayout6.addView(createHorizontalRow, new LinearLayout.LayoutParams(-1, -2));
        }
        this.dialog.focusLayout.addView(this.presetRows);
        this.urlRow.addView(this.urlInput, new LinearLayout.LayoutParams(-1, AppHelpers.dpToPx(this.activity, 52)));
        this.dialog.focusLayout.addView(this.urlRow);
        // The M3U input is attached only in live mode; in content mode it is never added to the
        // layout, even though refreshState still sets its visibility.
        if (this.liveSource) {
            this.dialog.focusLayout.addView(this.m3uInput, new LinearLayout.LayoutParams(-1, AppHelpers.dpToPx(this.activity, 130)));
        }
        LinearLayout linearLayout7 = this.fileRow;
        linearLayout7.setGravity(16);
        Context context7 = linearLayout7.getContext();
        linearLayout7.setPadding(AppHelpers.dpToPx(context7, 16), StringFormat.dpToPx(linearLayout7, 18), StringFormat.dpToPx(linearLayout7, 16), AppHelpers.dpToPx(linearLayout7.getContext(), 18));
        linearLayout7.setBackground(MediaUtils.createRoundedBackground(StringFormat.dpToPx(linearLayout7, 16), MediaUtils.getBackgroundColor()));
        IconView filesIcon = new IconView(Objects.requireNonNull(linearLayout7.getContext()), "files", MediaUtils.getAccentColor());
        LinearLayout.LayoutParams filesIconParams = new LinearLayout.LayoutParams(StringFormat.dpToPx(linearLayout7, 28), StringFormat.dpToPx(linearLayout7, 28));
        filesIconParams.rightMargin = StringFormat.dpToPx(linearLayout7, 14);
        linearLayout7.addView(filesIcon, filesIconParams);
        Context context10 = linearLayout7.getContext();
        LinearLayout createVerticalLayout = AppHelpers.createVerticalLayout(context10);
        Context context11 = createVerticalLayout.getContext();
        createVerticalLayout.addView(AppHelpers.createTextView(context11, "从设备导入", 14.0f, MediaUtils.getTextColor(), true));
        Context context12 = createVerticalLayout.getContext();
        TextView createDefaultTextView2 = AppHelpers.createDefaultTextView(context12, "支持多选，自动识别", 12.0f, MediaUtils.getSecondaryTextColor(), 8);
        Context context13 = createDefaultTextView2.getContext();
        createDefaultTextView2.setPadding(0, AppHelpers.dpToPx(context13, 6), 0, 0);
        createVerticalLayout.addView(createDefaultTextView2);
        linearLayout7.addView(createVerticalLayout, new LinearLayout.LayoutParams(0, -2, 1.0f));
        this.dialog.focusLayout.addView(this.fileRow);
        this.customToggle.setGravity(16);
        this.customToggle.setTextSize(13.0f);
        this.customToggle.setPadding(AppHelpers.dpToPx(this.activity, 4), 0, 0, 0);
        this.customToggle.setBackground(null);
        this.customToggle.setOnClickListener(new ClickHandler2(this, (byte) 1));
        ViewGroup viewGroup = this.dialog.focusLayout;
        LinearLayout createHorizontalRow2 = AppHelpers.createHorizontalRow(this.activity);
        createHorizontalRow2.setGravity(16);
        Context context14 = createHorizontalRow2.getContext();
        Context context15 = createHorizontalRow2.getContext();
        createHorizontalRow2.setPadding(AppHelpers.dpToPx(context14, 12), 0, AppHelpers.dpToPx(context15, 12), 0);
        Context context16 = createHorizontalRow2.getContext();
        // The toggle row is the tappable area for expanding the custom fields, and it also has its
        // own click handler separate from the text inside it.
        createHorizontalRow2.setBackground(DrawableFactory.createRowBackground(context16, 13, false, 12));
        createHorizontalRow2.setContentDescription("展开自定义名称与图标");
        createHorizontalRow2.setFocusable(true);
        createHorizontalRow2.addView(this.customToggle, new LinearLayout.LayoutParams(0, StringFormat.dpToPx(createHorizontalRow2, 46), 1.0f));
        createHorizontalRow2.addView(this.arrowIcon, new LinearLayout.LayoutParams(StringFormat.dpToPx(createHorizontalRow2, 18), StringFormat.dpToPx(createHorizontalRow2, 18)));
        createHorizontalRow2.setOnClickListener(new ClickHandler2(this, (byte) 2));
        LinearLayout.LayoutParams toggleRowParams = new LinearLayout.LayoutParams(-1, AppHelpers.dpToPx(this.activity, 46));
        toggleRowParams.topMargin = AppHelpers.dpToPx(this.activity, 8);
        toggleRowParams.bottomMargin = AppHelpers.dpToPx(this.activity, 8);
        viewGroup.addView(createHorizontalRow2, toggleRowParams);
        this.customFields.addView(PlaybackUtils.createLabel(this.activity, "名称（可选）"));
        this.customFields.addView(editText3, new LinearLayout.LayoutParams(-1, AppHelpers.dpToPx(this.activity, 48)));
        this.customFields.addView(PlaybackUtils.createLabel(this.activity, "图标 URL（可选）"));
        this.customFields.addView(editText4, new LinearLayout.LayoutParams(-1, AppHelpers.dpToPx(this.activity, 48)));
        this.dialog.focusLayout.addView(this.customFields);
        // showResult fills this container; it sits after the custom fields so feedback appears
        // just above the import button.
        this.dialog.focusLayout.addView(this.resultContainer, new LinearLayout.LayoutParams(-1, -2));
        this.importButton.setTextSize(14.0f);
        this.importButton.setOnClickListener(new ClickHandler2(this, (byte) 3));
        ViewGroup viewGroup2 = this.dialog.bodyLayout;
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(-1, AppHelpers.dpToPx(this.activity, 48));
        layoutParams3.topMargin = AppHelpers.dpToPx(this.activity, 12);
        viewGroup2.addView(this.importButton, layoutParams3);
        editText.setOnEditorActionListener(new ImeActionListener(this, (byte) 1));
        // Runs a task when the sheet is dismissed; its effect is set by the DispatchTask3 tag.
        this.dialog.onDismissCallback = new DispatchTask3(this, (byte) 18);
        // The first refresh runs without animation, so sections start at their final visibility
        // before the dialog appears.
        refreshState(false);
        this.dialog.show();
        // Posted so it runs after show() has queued the dialog's window work on the UI thread.
        this.urlInput.post(new PanelTask(this, (byte) 1));
    }

    /**
     * Busy means either a file pick is in progress or the stored job is still active; a finished
     * job reads as idle.
     */
    public final boolean isBusy() {
        LoggingErrorHandler loggingErrorHandler;
        return this.picking || ((loggingErrorHandler = this.importJob) != null && loggingErrorHandler.isActive());
    }

    /**
     * Any running animator on the details view is cancelled and its state removed first, so
     * neither map keeps a reference to a view that is about to be detached.
     */
    public final void clearResult() {
        TextView textView = this.errorDetails;
        if (textView != null) {
            ValueAnimator valueAnimator = (ValueAnimator) this.animators.remove(textView);
            if (valueAnimator != null) {
                valueAnimator.cancel();
            }
            this.visibilityStates.remove(textView);
        }
        this.errorDetails = null;
        this.resultContainer.removeAllViews();
    }

    public final void setVisibleAnimated(final View view, final boolean isVisible, final boolean animate) {
        // Boxed comparison: on a view's first call the stored value is null and never equals, so
        // the first request always goes through.
        if (java.util.Objects.equals(this.visibilityStates.get(view), isVisible)) {
            return;
        }
        // The new state is recorded before anything else, so a repeat call during the animation
        // returns early at the check above.
        this.visibilityStates.put(view, isVisible);
        ValueAnimator valueAnimator = (ValueAnimator) this.animators.remove(view);
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
        // The animation starts from the current on-screen height, or 0 when the view is not
        // VISIBLE. For example, collapsing customFields shown at 240px animates 240 → 0.
        final int height = view.getVisibility() == 0 ? view.getHeight() : 0;
        ViewParent parent = view.getParent();
        View view2 = parent instanceof View ? (View) parent : null;
        Integer num = view.getWidth() > 0 ? Integer.valueOf(view.getWidth()) : null;
        // Fall back to the parent's inner width when the view has not been laid out yet
        if (num == null && view2 != null) {
            num = view2.getWidth() - view2.getPaddingLeft() - view2.getPaddingRight();
        }
        int i = num != null ? num.intValue() : 0;
        // Falls back to an instant change when animation is not requested, the view is detached,
        // no width is known to measure with, or system animations are off.
        if (!animate || !view.isAttachedToWindow() || i <= 0 || !TransitionHelper.areAnimationsEnabled(this.activity)) {
            view.setVisibility(isVisible ? 0 : 8);
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // -2 is WRAP_CONTENT; this clears any fixed height an interrupted animation may have
            // left on the view.
            layoutParams.height = -2;
            view.setLayoutParams(layoutParams);
            // Scrolling happens only when showing with animate requested, which matches
            // user-triggered expansion rather than the initial refresh.
            if (isVisible && animate) {
                scrollIntoView(view);
                return;
            }
            return;
        }
        // Measures at EXACTLY the known width with an UNSPECIFIED height, which yields the natural
        // content height to expand to; hiding targets 0 instead.
        view.measure(View.MeasureSpec.makeMeasureSpec(i, 1073741824), View.MeasureSpec.makeMeasureSpec(0, 0));
        final int measuredHeight = isVisible ? view.getMeasuredHeight() : 0;
        // The view is forced VISIBLE even when hiding, so the shrinking height is seen; the
        // listener receives isVisible to settle the final state when the animation ends.
        view.setVisibility(0);
        final MutableBoolean mutableBoolean = new MutableBoolean();
        ValueAnimator ofInt = ValueAnimator.ofInt(height, measuredHeight);
        // Runs for 180ms on a cubic curve through (0.2, 0) and (0, 1), which starts quickly and
        // slows sharply toward the end.
        ofInt.setDuration(180L);
        ofInt.setInterpolator(new PathInterpolator(0.2f, 0.0f, 0.0f, 1.0f));
        ofInt.addUpdateListener(new AnimatorTargetUpdater(view, (byte) 7));
        ofInt.addListener(new ExpandAnimationListener(mutableBoolean, this, view, isVisible));
        // Stored so the next call for this view, or clearResult, can cancel it.
        this.animators.put(view, ofInt);
        ofInt.start();
    }

    public final void clearFocusAndHideKeyboard() {
        Object systemService = this.activity.getSystemService("input_method");
        InputMethodManager inputMethodManager = (InputMethodManager) systemService;
        // Any view's window token identifies the dialog window, so the link input's token hides
        // the keyboard even when another field holds focus.
        inputMethodManager.hideSoftInputFromWindow(this.urlInput.getWindowToken(), 0);
        this.urlInput.clearFocus();
        this.m3uInput.clearFocus();
        this.nameInput.clearFocus();
        this.iconInput.clearFocus();
        // Focus moves to the container so no EditText keeps it; scrollIntoView treats focus on
        // this container as no focus.
        this.dialog.focusLayout.requestFocus();
    }

    public final void showProgress(int count, int total) {
        LoggingErrorHandler loggingErrorHandler = this.importJob;
        // Progress that arrives when no job is active is dropped, so a late update cannot
        // overwrite the label refreshState set after the import finished.
        if (loggingErrorHandler == null || !loggingErrorHandler.isActive()) {
            return;
        }
        // For example, count 3 and total 10 give the text "正在导入 3/10…".
        this.importButton.setText("正在导入 " + count + "/" + total + "…");
    }

    public final void refreshState(boolean animate) {
        // Paste mode is checked before file mode: tab 2 for M3U, 1 for file, 0 for link.
        this.tabBar.selectTab(this.m3uMode ? 2 : this.draft.fileMode ? 1 : 0, animate);
        this.tabBar.setEnabled(!isBusy());
        this.typeLabel.setText(((SourceType) this.draft.sourceType).label);
        this.typeSelector.setSelected(this.typeSelected);
        int i = 0;
        for (Object obj : this.chips) {
            int i2 = i + 1;
            // The index can only go negative after int overflow, which this guard reports.
            if (i < 0) {
                CollectionUtils.throwIndexOverflow();
                throw null;
            }
            TextView textView = (TextView) obj;
            // Chips are compared with the draft type by identity, so exactly the chip at the draft
            // type's position in SourceType.ALL is marked selected.
            boolean z = SourceType.ALL.get(i) == (SourceType) this.draft.sourceType;
            textView.setSelected(z);
            textView.setEnabled(!isBusy());
            textView.setTextColor(z ? MediaUtils.getAccentColor() : MediaUtils.getTextColor());
            // A new ripple background is built on each refresh, using the accent-tinted fill for
            // the selected chip and the normal background color for the others.
            textView.setBackground(new RippleDrawable(ColorStateList.valueOf(405823146), MediaUtils.createRoundedBackground(AppHelpers.dpToPx(this.activity, 12), z ? MediaUtils.lightTheme ? -1643016 : -13680813 : MediaUtils.getBackgroundColor()), null));
            // Screen readers hear the chip label plus a selected suffix only on the chosen chip.
            textView.setContentDescription(((Object) textView.getText()) + (z ? "，已选择" : ""));
            i = i2;
        }
        setVisibleAnimated(this.presetRows, this.typeSelected, animate);
        // The link row is hidden in both file and paste modes; the other two rows switch
        // instantly, without setVisibleAnimated.
        this.urlRow.setVisibility((this.draft.fileMode || this.m3uMode) ? 8 : 0);
        this.m3uInput.setVisibility(this.m3uMode ? 0 : 8);
        this.fileRow.setVisibility(this.draft.fileMode ? 0 : 8);
        setVisibleAnimated(this.customFields, this.draft.customExpanded, animate);
        this.customToggle.setText(this.draft.customExpanded ? "收起名称与图标" : "自定义名称与图标  ·  点击展开");
        this.arrowIcon.setRotation(this.draft.customExpanded ? 180.0f : 0.0f);
        this.customToggle.setSelected(this.draft.customExpanded);
        this.customToggle.setEnabled(!isBusy());
        this.importButton.setEnabled(!isBusy());
        this.typeSelector.setEnabled(!isBusy());
        this.urlInput.setEnabled(!isBusy());
        this.m3uInput.setEnabled(!isBusy());
        this.nameInput.setEnabled(!isBusy());
        this.iconInput.setEnabled(!isBusy());
        // Button text follows a fixed priority: picking a file, then importing, then the idle
        // label for file, paste or link mode.
        this.importButton.setText(this.picking ? "正在选择文件…" : isBusy() ? "正在导入…" : this.draft.fileMode ? "选择文件" : this.m3uMode ? "检查频道列表" : "导入链接");
    }

    public final void scrollIntoView(View target) {
        // A focused field inside the dialog is preferred as the scroll target, so the field being
        // edited stays in view.
        View findFocus = this.dialog.focusLayout.findFocus();
        if (findFocus == this.dialog.focusLayout) {
            findFocus = null;
        }
        if (findFocus != null) {
            target = findFocus;
        } else if (target == this.customFields) {
            // When the custom fields are the target and nothing is focused, the name input, their
            // first field, is scrolled to instead.
            target = this.nameInput;
        }
        // Posted so it runs on a later turn of the UI thread's message loop rather than inside the
        // current call.
        target.post(new BackgroundTask(target, this, (byte) 8));
    }

    public final void startImport(Callback2 source) {
        LoggingErrorHandler job;
        // A second submit while a job is active is ignored, so at most one import job runs per
        // panel.
        if (this.importJob != null && this.importJob.isActive()) {
            return;
        }
        if (!this.ready) {
            return;
        }
        // The previous result block is removed before the new job starts.
        clearResult();
        job = AppHelpers.startAsyncDefault(this.scope, null, StartMode.LAZY, new DownloadCoroutine2(this, source, null, (byte) 22), 1);
        this.importJob = job;
        // importJob is stored and the form refreshed before job.start(), so isBusy already reports
        // the job and the inputs are disabled when it begins.
        refreshState(false);
        job.start();
    }

    public final void showResult(final SourceImportFeedback feedback) {
        clearResult();
        final List added = feedback.added;
        final List failed = feedback.failed;
        // When nothing was added and nothing failed, the result area stays empty.
        if (added.isEmpty() && failed.isEmpty()) {
            return;
        }
        final MainActivity activity = this.activity;
        LinearLayout linearLayout = AppHelpers.createVerticalLayout(activity);
        Context context = linearLayout.getContext();
        linearLayout.setPadding(StringFormat.dpToPx(linearLayout, 14), StringFormat.dpToPx(linearLayout, 13), StringFormat.dpToPx(linearLayout, 14), AppHelpers.dpToPx(context, 13));
        linearLayout.setBackground(MediaUtils.createRoundedBackground(StringFormat.dpToPx(linearLayout, 14), MediaUtils.getBackgroundColor()));
        // All succeeded: "已导入 N 个内容源"; none added: "未能导入"; mixed, for example 2 added and 1
        // failed: "已导入 2 个，1 个未完成".
        String h = failed.isEmpty() ? StringFormat.concat("已导入 ", added.size(), " 个内容源") : added.isEmpty() ? "未能导入" : "已导入 " + added.size() + " 个，" + failed.size() + " 个未完成";
        // The headline uses the secondary color when nothing was added and the accent color
        // otherwise.
        linearLayout.addView(AppHelpers.createTextView(activity, h, 13.0f, added.isEmpty() ? MediaUtils.getSecondaryTextColor() : MediaUtils.getAccentColor(), true));
        if (!added.isEmpty()) {
            TextView createDefaultTextView = AppHelpers.createDefaultTextView(activity, "可以继续添加，或关闭后在发现页切换。", 12.0f, MediaUtils.getSecondaryTextColor(), 8);
            Context context3 = createDefaultTextView.getContext();
            createDefaultTextView.setPadding(0, AppHelpers.dpToPx(context3, 7), 0, 0);
            linearLayout.addView(createDefaultTextView);
        }
        // At most the first three failures appear inline, each cut to three lines with an
        // ellipsis; with five failures, two are seen only in the details view.
        for (Object obj : CollectionUtils.take(failed, 3)) {
            String str = (String) obj;
            TextView createDefaultTextView2 = AppHelpers.createDefaultTextView(activity, str, 12.0f, !MediaUtils.lightTheme ? Color.rgb(144, 153, 168) : -9735298, 8);
            Context context5 = createDefaultTextView2.getContext();
            createDefaultTextView2.setPadding(0, AppHelpers.dpToPx(context5, 7), 0, 0);
            createDefaultTextView2.setMaxLines(3);
            createDefaultTextView2.setEllipsize(TextUtils.TruncateAt.END);
            linearLayout.addView(createDefaultTextView2);
        }
        if (!failed.isEmpty()) {
            // The details view holds every failure message separated by a blank line, starts
            // hidden, and is selectable so the text can be copied.
            final TextView createDefaultTextView3 = AppHelpers.createDefaultTextView(activity, CollectionUtils.joinToString(feedback.failed, "\n\n", null, null, null, 62), 12.0f, !MediaUtils.lightTheme ? Color.rgb(144, 153, 168) : -9735298, 8);
            createDefaultTextView3.setVisibility(8);
            createDefaultTextView3.setTextIsSelectable(true);
            Context context6 = createDefaultTextView3.getContext();
            Context context7 = createDefaultTextView3.getContext();
            createDefaultTextView3.setPadding(0, AppHelpers.dpToPx(context6, 8), 0, AppHelpers.dpToPx(context7, 8));
            this.errorDetails = createDefaultTextView3;
            final MutableBoolean mutableBoolean = new MutableBoolean();
            final SourceImportPanel sourceImportPanel = this;
            TextView createActionButton = AppHelpers.createActionButton(activity, "查看失败详情", false, new ClickListener((byte) 9));
            createActionButton.setBackground(null);
            createActionButton.setGravity(8388611);
            createActionButton.setPadding(0, 0, 0, 0);
            // The button's listener shares a MutableBoolean with the button and the details view,
            // which tracks their expanded state across clicks.
            createActionButton.setOnClickListener(new MultiActionClickListener(mutableBoolean, createActionButton, sourceImportPanel, createDefaultTextView3, (byte) 4));
            linearLayout.addView(createActionButton, new LinearLayout.LayoutParams(-1, AppHelpers.dpToPx(activity, 48)));
            linearLayout.addView(createDefaultTextView3, new LinearLayout.LayoutParams(-1, -2));
        }
        LinearLayout.LayoutParams resultParams = new LinearLayout.LayoutParams(-1, -2);
        resultParams.topMargin = AppHelpers.dpToPx(activity, 4);
        this.resultContainer.addView(linearLayout, resultParams);
    }

    public final void submit() {
        String iconUrl;
        RendererClockSelector rendererClockSelector = this.draft;
        // Ignored while a file pick or an import is in progress.
        if (isBusy()) {
            return;
        }
        try {
            // An icon URL that fails cleanText expands the custom fields so the icon input is
            // visible, marks it with an error, focuses it, and stops the submit.
            iconUrl = SourceParser.cleanText((String) rendererClockSelector.iconUrl);
        } catch (Exception e) {
            rendererClockSelector.customExpanded = true;
            refreshState(false);
            this.iconInput.setError("请输入完整的 HTTP 或 HTTPS 图片地址");
            this.iconInput.requestFocus();
            this.iconInput.post(new PanelTask(this, (byte) 0));
            return;
        }
        // Live imports always use M3U; otherwise the type chosen in the draft is used. The name is
        // trimmed, and a blank name is passed through as it is.
        SourceType sourceType = this.liveSource ? SourceType.M3U : (SourceType) rendererClockSelector.sourceType;
        String obj = StringUtils2.trim((String) rendererClockSelector.name).toString();
        if (this.m3uMode) {
            String m3uText = StringUtils2.trim(this.m3uInput.getText().toString()).toString();
            // Blank pasted text only marks the field; no job is started.
            if (StringUtils2.isBlank(m3uText)) {
                this.m3uInput.setError("请粘贴 M3U 频道列表");
                return;
            } else {
                clearFocusAndHideKeyboard();
                startImport(new HlsSegmentDownloader(this, m3uText, sourceType, obj, iconUrl, null, (byte) 2));
                return;
            }
        }
        // In file mode, picking is set and the form refreshed before the importer runs, so the
        // form is locked during the pick.
        if (rendererClockSelector.fileMode) {
            this.picking = true;
            refreshState(false);
            try {
                this.importer.apply(sourceType, obj, iconUrl);
                return;
            } catch (Exception e) {
                this.picking = false;
                showResult(new SourceImportFeedback(1, null, java.util.Collections.singletonList(CommonUtils.buildErrorInfo(e).message)));
                refreshState(false);
                return;
            }
        }
        String obj2 = StringUtils2.trim((String) rendererClockSelector.url).toString();
        Uri parse = Uri.parse(obj2);
        Collection schemes = ArrayCopies.asList(new String[]{"http", "https"});
        String scheme = parse.getScheme();
        String lowerScheme = null;
        if (scheme != null) {
            lowerScheme = scheme.toLowerCase(Locale.ROOT);
        }
        if (schemes.contains(lowerScheme)) {
            String host = parse.getHost();
            if (host != null && !StringUtils2.isBlank(host)) {
                clearFocusAndHideKeyboard();
                startImport(new FetchMediaCoroutine(this, obj2, sourceType, obj, iconUrl, null));
                return;
            }
        }
        // Reached for any link that is not http(s) or has a blank host; the input is marked and no
        // job starts.
        this.urlInput.setError("请输入完整的 HTTP 或 HTTPS 链接");
    }
}
