/*
 * Builds a playback settings dialog whose body switches between a root view and single sections.
 * The constructor assembles a header row (back button, title, close button) above a scroll view
 * that holds optionsContainer. It then creates the RootView controller and picks the first body
 * from the section string. Most static builders follow one pattern: clear optionsContainer, show
 * the back button, set the title, then add rows whose clicks go to listener objects carrying the
 * panel and callbacks. currentSpeed and currentAspect are read each time rows are built, so they
 * decide which option is marked when a section is redrawn.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.RippleDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import dev.belsara.app.PlayerActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

/**
 * Dialog panel that exposes playback-related settings to the user.
 *
 * The panel shows either the root settings view or one section
 * (speed, aspect ratio); the body is rebuilt for the chosen section.
 */
public final class PlaybackSettingsPanel {

    /**
     * The activity, kept as the context for rows the static builders create from the panel.
     */
    public final Context context;

    public String title;

    /**
     * showSpeedOptions compares this with each listed speed by exact float equality, so only a
     * value identical to one of those speeds marks a cell selected.
     */
    public float currentSpeed;

    /**
     * Option key such as fit, crop or stretch; passed along with each option key when the aspect
     * rows are built.
     */
    public String currentAspect;

    /**
     * Taken from secondaryChipLabel, which the constructor requires to be non-null.
     */
    public String label;

    /**
     * These four flags are stored as given; no method in this class reads them.
     */
    public boolean isLive;
    public boolean isVod;
    public boolean isPremium;
    public boolean isLocal;

    /**
     * Holds the window the panel lives in; the constructor configures it and dismiss closes it.
     */
    public final AlertDialogHolder dialog;

    // Colours for selected options and for secondary text.
    public final int selectedColor = -4667393;
    /**
     * createOptionRow uses secondaryColor for its subtitle and createIconRow uses it for its value
     * line.
     */
    public final int secondaryColor = -570425345;

    /**
     * The only part of the layout the section builders rewrite; each one calls removeAllViews
     * first, except addSwitchRow, which appends.
     */
    public final LinearLayout optionsContainer;

    /**
     * Kept as fields so section builders can retitle the header and reveal the back button.
     */
    public final TextView titleView;
    public final IconButton backButton;

    /**
     * Controller for the root view; the constructor shows it when section is neither speed nor
     * aspect.
     */
    public final RootView optionsController;

    /**
     * Requires a non-null activity, title, aspect and secondaryChipLabel, and also a non-null
     * section because equals is called on it. qualityIcon goes only to RootView. speedIcon also
     * reaches showSpeedOptions, and visible also reaches showAspectRatioOptions.
     */
    public PlaybackSettingsPanel(PlayerActivity activity, String title, float speed, String aspect,
                                 boolean isLive, boolean isVod,
                                 String section, SeekListener qualityIcon, SeekListener speedIcon, SeekListener visible, SeekListener visibleQuality,
                                 SeekListener visibleSpeed, final PlayerAction onDismiss, String secondaryChipLabel,
                                 final SeekListener onSpeedChanged, boolean isPremium,
                                 boolean isLocal, final SeekListener onQualityChanged,
                                 final SeekListener onAspectChanged, final boolean isCurrent,
                                 final PlayerDialogAction chartItem, final PlayerAction value3,
                                 final PlayerAction ad, final PlayerAction rowsBasic, final PlayerAction rowsAdvanced) {
        // Every null check runs before any field is set, and each exception message names the
        // missing argument, with context standing for the activity.
        if (activity == null) {
            throw new NullPointerException("context");
        }
        Context context2 = activity;
        if (title == null) {
            throw new NullPointerException("title");
        }
        if (aspect == null) {
            throw new NullPointerException("aspectRatio");
        }
        if (secondaryChipLabel == null) {
            throw new NullPointerException("label");
        }
        this.context = context2;
        this.title = title;
        this.currentSpeed = speed;
        this.currentAspect = aspect;
        this.label = secondaryChipLabel;
        this.isLive = isLive;
        this.isVod = isVod;
        this.isPremium = isPremium;
        this.isLocal = isLocal;

        // The dialog is created before the layout so that its window feature can be requested
        // ahead of setContentView.
        this.dialog = new AlertDialogHolder(activity);

        // Root layout that hosts the header and the swappable body.
        LinearLayout layoutRoot = AppHelpers.createVerticalLayout(activity);
        // Padding is 4dp on all four sides; the two dp helpers are given the same value.
        layoutRoot.setPadding(StringFormat.dp(layoutRoot, 4), StringFormat.dp(layoutRoot, 4), StringFormat.dp(layoutRoot, 4), AppHelpers.dpToPx(layoutRoot.getContext(), 4));

        // Container whose children are replaced depending on the active section.
        this.optionsContainer = AppHelpers.createVerticalLayout(activity);

        // The header starts with a fixed title, and each section builder replaces it through
        // titleView.setText.
        TextView titleView = AppHelpers.createTextView(activity, "\u64ad\u653e\u8bbe\u7f6e", 15.0f, -1, true);
        titleView.setShadowLayer(StringFormat.dpFloat(titleView, 3), 0.0f, 1.0f, -16777216);
        this.titleView = titleView;

        // The back button and the close button both use RootDismissAction, told apart by the byte
        // tag 0 or 1.
        this.backButton = new IconButton(activity, "back", "\u8fd4\u56de\u64ad\u653e\u8bbe\u7f6e", 18, false, new RootDismissAction(this, (byte) 0));

        // requestWindowFeature must come before setContentView further down, because Android
        // rejects feature requests once content has been added.
        dialog.requestWindowFeature(1);
        LinearLayout linearLayoutCreate2 = AppHelpers.createHorizontalRow(activity);
        linearLayoutCreate2.setPadding(StringFormat.dp(linearLayoutCreate2, 2), 0, AppHelpers.dpToPx(linearLayoutCreate2.getContext(), 2), 0);
        linearLayoutCreate2.addView(this.backButton, new LinearLayout.LayoutParams(StringFormat.dp(linearLayoutCreate2, 48), StringFormat.dp(linearLayoutCreate2, 48)));
        // Zero width with weight 1 lets the title fill all the space between the two 48dp buttons.
        linearLayoutCreate2.addView(this.titleView, new LinearLayout.LayoutParams(0, -2, 1.0f));
        this.titleView.setGravity(16);
        linearLayoutCreate2.addView(new IconButton(Objects.requireNonNull(linearLayoutCreate2.getContext()), "close", "\u5173\u95ed\u64ad\u653e\u8bbe\u7f6e", 17, false, new RootDismissAction(this, (byte) 1)), new LinearLayout.LayoutParams(StringFormat.dp(linearLayoutCreate2, 48), StringFormat.dp(linearLayoutCreate2, 48)));
        layoutRoot.addView(linearLayoutCreate2);

        // optionsContainer is the scroll view's only child, so a section of any length scrolls
        // inside it and does not stretch the header.
        MaxHeightScrollView maxHeightScrollView = new MaxHeightScrollView(activity);
        maxHeightScrollView.setVerticalScrollBarEnabled(false);
        maxHeightScrollView.addView(this.optionsContainer);
        layoutRoot.addView(maxHeightScrollView, new LinearLayout.LayoutParams(-1, -2));

        // RootView receives the panel and most of the callbacks before any body is drawn, so the
        // root view is ready whichever section opens first.
        this.optionsController = new RootView(this, isCurrent, rowsBasic, ad, qualityIcon, speedIcon, section, visible, onSpeedChanged, rowsAdvanced, visibleSpeed, onQualityChanged, onAspectChanged, visibleQuality);
        // section chooses the first body: speed and aspect open that section directly, and any
        // other value opens the root view. For example, section aspect calls
        // showAspectRatioOptions with visible as its listener.
        if (section.equals("speed")) {
            showSpeedOptions(this, speedIcon, section);
        } else {
            if (section.equals("aspect")) {
                showAspectRatioOptions(this, visible);
            } else {
                optionsController.show();
            }
        }

        // Handle key presses on the dialog.
        this.dialog.setOnKeyListener(new BackKeyListener(this));
        // Content is set after the body is filled, so the dialog opens with its rows already in
        // place.
        this.dialog.setContentView(layoutRoot);
        // A touch outside the panel cancels the dialog, which then reaches the dismiss listener
        // registered below.
        this.dialog.setCanceledOnTouchOutside(true);
        // Tag 2 selects how DialogDismissAction wraps onDismiss.
        this.dialog.setOnDismissListener(new DialogDismissAction(onDismiss, (byte) 2));

        // Window styling is applied only when a window is returned.
        Window window = this.dialog.getWindow();
        if (window != null) {
            // A transparent background and zero dim let the player behind stay visible around the
            // panel.
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setGravity(8388629);
            window.setDimAmount(0.0f);
            window.clearFlags(2);
        }
    }

    /** Closes the dialog. */
    public final void dismiss() {
        this.dialog.dismiss();
    }

    /** Shows the aspect ratio choices, marking the current one. */
    public static final void showAspectRatioOptions(PlaybackSettingsPanel container, SeekListener seekListener) {
        // Each pair holds an option key first and its display label second; this order is also the
        // order of the rows.
        List options = CollectionUtils.listOf(new Pair2[]{
                new Pair2("fit", "\u9002\u5e94"),
                new Pair2("crop", "\u88c1\u5207"),
                new Pair2("stretch", "\u62c9\u4f38")});

        // The initial capacity is only a sizing hint taken from the options list.
        ArrayList radioList = new ArrayList<>(CollectionUtils2.sizeOrDefault(options, 10));
        for (Pair2 opt : (List<Pair2>) options) {
            // In the new pair the label comes first and the selected flag second, which is the
            // shape createRadioRow reads back with its String and Boolean casts.
            Object value = opt.second;

            // first is the option key (e.g. "fit"), compared with the current aspect
            radioList.add(new Pair2(value, CoreHelpers.a(opt.first, container.currentAspect)));
        }

        // Rows are added in options order, so the zero-based index a row reports is also the
        // position of its option in the options list given to ActionDispatcher.
        createRadioRow(container, "\u753b\u9762\u6bd4\u4f8b", radioList, new ActionDispatcher(container, options, seekListener, (byte) 18));
    }

    /**
     * Replaces the body with one row per entry in list2. Each entry must be a pair of label
     * (String) and selected flag (Boolean); any other type fails with ClassCastException at the
     * casts. Clicking a row gives list, the row's index and the panel to OptionIndexListener.
     */
    public static final void createRadioRow(final PlaybackSettingsPanel context, final String title, final ArrayList list2, final Callback2 list) {
        // 清空容器
        LinearLayout container = context.optionsContainer;

        container.removeAllViews();
        // 显示返回按钮
        View backButton = context.backButton;
        backButton.setVisibility(0);
        // 设置标题，方便区分当前级别
        context.titleView.setText(title);

        // 遍历每个选项，创建行
        Iterator iterator = list2.iterator();
        // index is the zero-based position handed to each row's listener; itemIndex is the next
        // value.
        int index = 0;
        while (iterator.hasNext()) {
            Object item = iterator.next();
            int itemIndex = index + 1;
            // index goes negative only when the counter overflows past Integer.MAX_VALUE. That
            // case is reported through CollectionUtils, and throw null then raises
            // NullPointerException even if that call returns.
            if (index < 0) {
                CollectionUtils.throwCountOverflow();
                throw null;
            }
            Pair2 itemPair = (Pair2) item;
            // 选项文字
            String secondLabel = (String) itemPair.first;

            // 是否已选中
            boolean isSelected = ((Boolean) itemPair.second).booleanValue();
            // 创建一个选项行，点击时以索引（从0开始）回调
            LinearLayout row = createOptionRow(context, "", secondLabel, null, isSelected, new OptionIndexListener(list, index, context), 8);
            // 将行视图添加到容器
            container.addView(row);
            // index advances only after the row is built, so the first row reports 0.
            index = itemIndex;
        }
    }

    /**
     * Builds one clickable row: an optional leading icon, a weighted title, an optional subtitle
     * and a trailing marker. Bits of n override arguments: bit 8 blanks string2 and bit 16 clears
     * bl. For example, createRadioRow passes 8, so the subtitle is dropped but its selected flag
     * survives, because 8 & 16 is 0.
     */
    public static LinearLayout createOptionRow(final PlaybackSettingsPanel ct, final String icon, final String string, String string2, boolean bl, final Task action, final int n) {
        if ((n & 8) != 0) {
            string2 = "";
        }
        if ((n & 16) != 0) {
            bl = false;
        }
        
        // The row is built from the panel's context; its children take the row's own context.
        LinearLayout linearLayout = AppHelpers.createHorizontalRow(ct.context);
        
        // 设置水平内边距 (左右 12dp)
        linearLayout.setPadding(StringFormat.dp(linearLayout, 12), 0, AppHelpers.dpToPx(linearLayout.getContext(), 12), 0);

        // 设置最小高度为 48dp（可点击区域）
        linearLayout.setMinimumHeight(AppHelpers.dpToPx(linearLayout.getContext(), 48));

        // 设置背景 Ripple 效果
        ColorStateList rippleColor = ColorStateList.valueOf(587202559);
        // The ripple's content layer comes from backgroundFor with the selected flag, so a
        // selected row differs in background as well as in text colour.
        linearLayout.setBackground(new RippleDrawable(rippleColor, ArrayConstants.backgroundFor(linearLayout.getContext(), bl), null));
        linearLayout.setGravity(16);

        // 设置布局参数：宽度充满父容器，高度包裹内容，底部间距 6dp
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
        layoutParams.bottomMargin = StringFormat.dp(linearLayout, 6);
        linearLayout.setLayoutParams(layoutParams);

        // 无障碍：设置内容描述（标题文字）
        linearLayout.setContentDescription(string);
        // The row is new, so selection is only ever switched on here and never needs clearing.
        if (bl) {
            linearLayout.setSelected(true);
        }
        linearLayout.setFocusable(true);
        // Clicks are passed to action through ClickListener with tag 10.
        linearLayout.setOnClickListener(new ClickListener(action, (byte) 10));

        // 如果图标名称不为空，则添加图标视图
        if (!StringUtils2.isEmpty(icon)) {
            // 创建图标，颜色白色，大小 18dp
            String iconName = icon;
            Context context = linearLayout.getContext();
            IconView iconView = new IconView(Objects.requireNonNull(context), iconName, -1);
            LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(StringFormat.dp(linearLayout, 18), StringFormat.dp(linearLayout, 18));
            iconParams.rightMargin = StringFormat.dp(linearLayout, 12);
            linearLayout.addView(iconView, iconParams);
        }

        // 标题文本（TextView）
        // 如果选中则使用高亮颜色，否则白色
        int textColor = bl ? ct.selectedColor : -1;
        TextView titleView = AppHelpers.createTextView(linearLayout.getContext(), string, 13.0f, textColor, bl);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(0, -2, 1.0f);
        titleParams.gravity = 16;
        linearLayout.addView(titleView, titleParams);
        // The last child is the title just added, so gravity is set once more on the title view
        // itself.
        View view = linearLayout.getChildAt(linearLayout.getChildCount() - 1);
        // getClass throws NullPointerException if no child came back, before the cast is
        // attempted.
        view.getClass();
        ((TextView) view).setGravity(16);
        // The subtitle is added only when string2 is non-empty, and is capped at 150dp wide and
        // two lines, ending in an ellipsis.
        if (!StringUtils2.isEmpty(string2)) {
            // 右侧副标题文本（次要颜色）
            int subtitleColor = ct.secondaryColor;
            TextView textView2 = AppHelpers.createDefaultTextView(linearLayout.getContext(), string2, 11.0f, subtitleColor, 8);
            // 最大宽度 150dp，最多两行，超出省略
            textView2.setMaxWidth(AppHelpers.dpToPx(textView2.getContext(), 150));
            textView2.setMaxLines(2);
            textView2.setEllipsize(TextUtils.TruncateAt.END);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
            params.rightMargin = StringFormat.dp(linearLayout, 8);
            linearLayout.addView(textView2, params);
        }
        
        // Trailing marker: a check when selected, otherwise a chevron only if there is a leading
        // icon. For example, bl false with an empty icon adds nothing, while bl true adds a check
        // whatever the icon is.
        if (bl || !StringUtils2.isEmpty(icon)) {
            String s = bl ? "check" : "chevron";
            linearLayout.addView(new IconView(linearLayout.getContext(), s, -1), new LinearLayout.LayoutParams(StringFormat.dp(linearLayout, 14), StringFormat.dp(linearLayout, 14)));
        }
        
        return linearLayout;
    }

    /**
     * Rebuilds the body as a grid of speed cells, four per row. Each cell compares its speed with
     * panel.currentSpeed to choose its colour, its selected state and its background. Its click
     * goes to OptionClickListener together with the speed, seekListener and section.
     */
    public static final void showSpeedOptions(PlaybackSettingsPanel panel, SeekListener seekListener, String section) {
        ViewGroup viewGroup = panel.optionsContainer;
        viewGroup.removeAllViews();
        panel.titleView.setText("\u64ad\u653e\u901f\u5ea6");

        panel.backButton.setVisibility(0);
        // 4 speeds per row
        Iterator it = CollectionUtils.chunked(kotlin.collections.ArraysKt.asList(PlayerControls.SPEEDS), 4).iterator();
        while (it.hasNext()) {
            Object obj = it.next();
            List list = (List) obj;
            LinearLayout linearLayout = AppHelpers.createHorizontalRow(panel.context);
            linearLayout.setPadding(StringFormat.dp(linearLayout, 4), StringFormat.dp(linearLayout, 4), StringFormat.dp(linearLayout, 4), AppHelpers.dpToPx(linearLayout.getContext(), 4));
            Iterator it2 = list.iterator();
            while (it2.hasNext()) {
                float floatValue = ((Number) it2.next()).floatValue();
                String formatted = SpeedFormatter.format(floatValue);

                // The same equality test drives the colour, the last createTextView argument, the
                // selected state and the background, so all four stay consistent for a cell.
                TextView textViewCreateTextView = AppHelpers.createTextView(linearLayout.getContext(), formatted, 12.0f, panel.currentSpeed == floatValue ? panel.selectedColor : -1, panel.currentSpeed == floatValue);
                textViewCreateTextView.setGravity(17);
                textViewCreateTextView.setSelected(panel.currentSpeed == floatValue);
                textViewCreateTextView.setContentDescription(textViewCreateTextView.getText());
                textViewCreateTextView.setFocusable(true);
                textViewCreateTextView.setBackground(ArrayConstants.backgroundFor(textViewCreateTextView.getContext(), panel.currentSpeed == floatValue));
                // Each listener captures its own floatValue, so a click reports the speed of the
                // cell that was tapped.
                textViewCreateTextView.setOnClickListener(new OptionClickListener(panel, floatValue, seekListener, section));
                // Zero width with weight 1 gives every cell an equal share of the row, at 48dp
                // high with 3dp side margins.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, StringFormat.dp(linearLayout, 48), 1.0f);
                params.leftMargin = StringFormat.dp(linearLayout, 3);
                params.rightMargin = StringFormat.dp(linearLayout, 3);
                linearLayout.addView(textViewCreateTextView, params);
            }
            // Fill the rest of a short row with empty cells.
            int missing = 4 - list.size();
            for (int n = 0; n < missing; n++) {
                View spacer = new View(linearLayout.getContext());
                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(0, StringFormat.dp(linearLayout, 48), 1.0f);
                params2.leftMargin = StringFormat.dp(linearLayout, 3);
                params2.rightMargin = StringFormat.dp(linearLayout, 3);
                linearLayout.addView(spacer, params2);
            }
            viewGroup.addView(linearLayout);
        }
    }

    // 创建带图标、标题和说明的可点击行
    public static final LinearLayout createIconRow(final PlaybackSettingsPanel container, final String iconName, final String name, final String value, final Task visible) {
        // Unlike createOptionRow, this row never shows a selected state: its background is always
        // built with false, and clicks go to ClickListener with tag 11.
        LinearLayout linearLayoutCreate = AppHelpers.createHorizontalRow(container.context);
        linearLayoutCreate.setGravity(16);
        linearLayoutCreate.setPadding(AppHelpers.dpToPx(linearLayoutCreate.getContext(), 10), StringFormat.dp(linearLayoutCreate, 8), StringFormat.dp(linearLayoutCreate, 8), AppHelpers.dpToPx(linearLayoutCreate.getContext(), 8));
        ColorStateList colorStateListValueOf = ColorStateList.valueOf(822083583);
        RippleDrawable rippleDrawable = new RippleDrawable(colorStateListValueOf, ArrayConstants.backgroundFor(linearLayoutCreate.getContext(), false), null);
        linearLayoutCreate.setBackground(rippleDrawable);
        linearLayoutCreate.setFocusable(true);
        linearLayoutCreate.setContentDescription(name);
        linearLayoutCreate.setOnClickListener(new ClickListener(visible, (byte) 11));

        IconView iconView = new IconView(linearLayoutCreate.getContext(), iconName, -1);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(StringFormat.dp(linearLayoutCreate, 20), StringFormat.dp(linearLayoutCreate, 20));
        layoutParams.rightMargin = StringFormat.dp(linearLayoutCreate, 8);
        linearLayoutCreate.addView(iconView, layoutParams);

        LinearLayout linearLayoutCreate2 = AppHelpers.createVerticalLayout(linearLayoutCreate.getContext());
        // The title is limited to a single line so that every icon row keeps the same height.
        TextView titleView = AppHelpers.createTextView(linearLayoutCreate2.getContext(), name, 12.0f, -1, true);
        titleView.setMaxLines(1);
        linearLayoutCreate2.addView(titleView);
        // The value line uses the secondary colour, is limited to one line, and sits 4dp below the
        // title.
        TextView textViewCreateDefaultTextView = AppHelpers.createDefaultTextView(
                        linearLayoutCreate2.getContext(),
                        value,
                        10.0f,
                        container.secondaryColor,
                        8
                );
        textViewCreateDefaultTextView.setMaxLines(1);
        textViewCreateDefaultTextView.setPadding(0, AppHelpers.dpToPx(textViewCreateDefaultTextView.getContext(), 4), 0, 0);
        linearLayoutCreate2.addView(textViewCreateDefaultTextView);
        // The text column takes the remaining width after the 20dp icon and its 8dp margin.
        linearLayoutCreate.addView(linearLayoutCreate2, new LinearLayout.LayoutParams(0, -2, 1.0f));
        return linearLayoutCreate;
    }

    /**
     * Appends a row with a label and a Switch, reporting toggles through CheckChangeListener2 to
     * visibility. Unlike the other builders, it neither clears optionsContainer nor touches the
     * header, so repeated calls stack rows onto whatever body is already present.
     */
    public static final void addSwitchRow(final PlaybackSettingsPanel panel, final String title, boolean value, final Callback2 visibility) {
        Switch switchCompat = new Switch(panel.context);
        // The initial state is set before the change listener is attached at the line below, so
        // setting value does not fire visibility.
        switchCompat.setChecked(value);
        switchCompat.setContentDescription(title);
        switchCompat.setShowText(false);
        switchCompat.setThumbTintList(ColorStateList.valueOf(-1));
        // The checked state is listed before the empty state set, because a ColorStateList takes
        // the first matching entry and the empty set matches every state.
        switchCompat.setTrackTintList(new ColorStateList(new int[][]{new int[]{android.R.attr.state_checked}, new int[0]}, new int[]{-9336889, -12235429}));
        switchCompat.setOnCheckedChangeListener(new CheckChangeListener2(visibility));

        LinearLayout linearLayoutCreate = AppHelpers.createHorizontalRow(panel.context);
        linearLayoutCreate.setPadding(StringFormat.dp(linearLayoutCreate, 12), 0, AppHelpers.dpToPx(linearLayoutCreate.getContext(), 10), 0);
        linearLayoutCreate.setMinimumHeight(AppHelpers.dpToPx(linearLayoutCreate.getContext(), 48));
        linearLayoutCreate.setGravity(16);
        linearLayoutCreate.setBackground(ArrayConstants.backgroundFor(linearLayoutCreate.getContext(), false));

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
        layoutParams.bottomMargin = StringFormat.dp(linearLayoutCreate, 6);
        linearLayoutCreate.setLayoutParams(layoutParams);
        linearLayoutCreate.addView(AppHelpers.createDefaultTextView(linearLayoutCreate.getContext(), title, 13.0f, -1, 8), new LinearLayout.LayoutParams(0, -2, 1.0f));
        // Child 0 is the label just added, since the switch is only added after it.
        View view = linearLayoutCreate.getChildAt(0);
        view.getClass();
        ((TextView) view).setGravity(16);
        // The switch gets a fixed 46dp by 48dp slot at the end of the row.
        linearLayoutCreate.addView(switchCompat, new LinearLayout.LayoutParams(StringFormat.dp(linearLayoutCreate, 46), StringFormat.dp(linearLayoutCreate, 48)));
        // The row's click handler receives the switch itself, wrapped in ClickActionListener with
        // tag 21.
        linearLayoutCreate.setOnClickListener(new ClickActionListener(switchCompat, (byte) 21));
        panel.optionsContainer.addView(linearLayoutCreate);
    }

}
