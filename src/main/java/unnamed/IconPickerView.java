/*
 * Builds a vertical launcher-icon picker: a label naming the current icon, a grid of tappable icon
 * cells, a hidden status line and a fixed hint. The constructor reads the current icon, splits
 * LauncherIconManager.ICONS into rows, records each real cell in optionViews, paints the initial
 * state with updateSelection and then starts a CoroutineTask on host. Every option's look is
 * derived from the shared currentIcon and busy fields, so updateSelection must be called again
 * after either changes. showStatus only toggles and fills the status line.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import dev.belsara.app.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class IconPickerView extends LinearLayout {
    public static final int STABILITY = 0;
    public final TaskScope host;
    /**
     * Keyed by icon in ICONS order; holds only real icon cells, never the blank filler views that
     * pad a short last row.
     */
    public final LinkedHashMap optionViews;
    public final TextView currentLabel;
    public final TextView statusText;
    /**
     * While true, updateSelection disables every option and fades the unselected ones, so no
     * second switch can be started.
     */
    public boolean busy;
    /**
     * Dereferenced for its label in updateSelection, so it must stay non-null.
     */
    public LauncherIcon currentIcon;

    public IconPickerView(Context context, TaskScope pageHost) {
        super(context);
        this.host = pageHost;
        LauncherIconManager launcherIconManager = LauncherIconManager.INSTANCE;
        this.currentIcon = LauncherIconManager.getCurrentIcon(context);
        // Starts empty; updateSelection fills it. Live region 1 (polite) lets accessibility
        // services announce later text changes.
        TextView textView = AppHelpers.createDefaultTextView(context, "", 13.0f,
                MediaUtils.lightTheme ? -9735298 : Color.rgb(144, 153, 168), 8);
        textView.setAccessibilityLiveRegion(1);
        this.currentLabel = textView;
        TextView statusView = AppHelpers.createDefaultTextView(context, "", 12.0f,
                MediaUtils.lightTheme ? -9735298 : Color.rgb(144, 153, 168), 8);
        // Hidden as GONE (8) until showStatus receives non-blank text.
        statusView.setVisibility(8);
        statusView.setAccessibilityLiveRegion(1);
        statusView.setPadding(0, AppHelpers.dpToPx(context, 12), 0, 0);
        this.statusText = statusView;
        this.optionViews = new LinkedHashMap();
        setOrientation(1);
        setPadding(AppHelpers.dpToPx(context, 16), AppHelpers.dpToPx(context, 8), AppHelpers.dpToPx(context, 16), AppHelpers.dpToPx(context, 24));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
        layoutParams.bottomMargin = AppHelpers.dpToPx(context, 20);
        addView(this.currentLabel, layoutParams);
        // Wider screens get four options per row
        int columns = getResources().getConfiguration().screenWidthDp >= 600 ? 4 : 3;
        // chunked splits ICONS into rows of at most `columns`; for example 7 icons with 3 columns
        // give rows of 3, 3 and 1.
        List chunk = kotlin.collections.CollectionsKt.chunked(LauncherIconManager.ICONS, columns);
        int size = chunk.size();
        int rowIndex = 0;
        while (rowIndex < size) {
            List list = (List) chunk.get(rowIndex);
            rowIndex++;
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(0);
            linearLayout.setGravity(48);
            linearLayout.setBaselineAligned(false);
            for (int column = 0; column < columns; column++) {
                // getOrNull returns null past the end of a short row, so in the 7-icon example the
                // last row's second and third cells become blank views.
                LauncherIcon launcherIcon = (LauncherIcon) kotlin.collections.CollectionsKt.getOrNull(list, column);
                IconViews iconViews = launcherIcon != null ? createOptionView(getContext(), launcherIcon) : null;
                // Empty cells keep the row's columns aligned
                View view = iconViews != null ? iconViews.root : new View(context);
                // Zero width with weight 1 gives every cell, filler or not, an equal share of the
                // row.
                ViewGroup.MarginLayoutParams cellParams = new LinearLayout.LayoutParams(0, -2, 1.0f);
                if (column > 0) {
                    // The 8dp gap goes only between cells, never before the first one.
                    cellParams.setMarginStart(AppHelpers.dpToPx(context, 8));
                }
                linearLayout.addView(view, cellParams);
                if (launcherIcon != null && iconViews != null) {
                    this.optionViews.put(launcherIcon, iconViews);
                }
            }
            LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(-1, -2);
            rowParams.bottomMargin = AppHelpers.dpToPx(context, 16);
            addView(linearLayout, rowParams);
        }
        addView(this.statusText, new LinearLayout.LayoutParams(-1, -2));
        TextView hintView = AppHelpers.createDefaultTextView(context,
                "\u7cfb\u7edf\u4e3b\u9898\u56fe\u6807\u5f00\u542f\u65f6\uff0c\u684c\u9762\u4f1a\u8ddf\u968f\u58c1\u7eb8\u914d\u8272\u3002",
                11.0f, MediaUtils.lightTheme ? -9735298 : Color.rgb(144, 153, 168), 8);
        hintView.setPadding(0, AppHelpers.dpToPx(context, 8), 0, 0);
        addView(hintView, new LinearLayout.LayoutParams(-1, -2));
        // Runs once here so the label, strokes and check badges are correct before any background
        // work changes state.
        updateSelection();
        // Started last, after the grid, optionViews and initial selection all exist.
        AppHelpers.startAsyncDefault(this.host, null, null, new CoroutineTask(this, context, null, (byte) 10), 3);
    }

    public final void showStatus(String str) {
        TextView statusView = this.statusText;
        statusView.setText(str);
        // Blank covers empty and whitespace-only text, so showStatus("  ") hides the line (GONE)
        // instead of showing an empty gap.
        statusView.setVisibility(kotlin.text.StringsKt.isBlank(str) ? 8 : 0);
    }

    /**
     * Restyles every registered option from scratch from currentIcon and busy, building fresh
     * drawables each call, so it is safe to call repeatedly after any state change.
     */
    public final void updateSelection() {
        String string = getContext().getString(R.string.launcher_icon_current_label, this.currentIcon.label);
        this.currentLabel.setText(string);
        Iterator it = this.optionViews.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            LauncherIcon launcherIcon = (LauncherIcon) entry.getKey();
            IconViews iconViews = (IconViews) entry.getValue();
            View root = iconViews.root;
            boolean selected = Equality.areEqual(launcherIcon, this.currentIcon);
            root.setSelected(selected);
            root.setEnabled(!this.busy);
            root.setBackground(MediaUtils.createRoundedDrawable(AppHelpers.dpToPx(getContext(), 16), 0));
            View frame = iconViews.frame;
            GradientDrawable stroke = MediaUtils.createRoundedDrawable(AppHelpers.dpToPx(getContext(), 18), 0);
            // The selected option gets a 2dp accent stroke; all others get a 1dp stroke in a fixed
            // color. The stroke is set as the frame's foreground so it draws over the icon image.
            stroke.setStroke(AppHelpers.dpToPx(getContext(), selected ? 2 : 1), selected ? MediaUtils.accentColor() : 402653184);
            frame.setForeground(stroke);
            iconViews.check.setVisibility(selected ? 0 : 8);
            iconViews.label.setTextColor(selected ? MediaUtils.accentColor() : MediaUtils.getTextColor());
            // Dim the other options while a switch is in progress
            float alpha = this.busy && !selected ? 0.65f : 1f;
            root.setAlpha(alpha);
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(launcherIcon.label);
            // One of two suffixes is appended depending on selection, so screen readers hear the
            // state along with the label.
            stringBuilder.append(selected ? "\uff0c\u5df2\u9009\u62e9" : "\uff0c\u5207\u6362\u5e94\u7528\u56fe\u6807");
            root.setContentDescription(stringBuilder.toString());
        }
    }

    private final IconViews createOptionView(Context context, LauncherIcon launcherIcon) {
        FrameLayout frame = new FrameLayout(context);
        // Clipping to the outline crops children to the rounded background set below, which also
        // trims the image after it is scaled up by 1.12.
        frame.setClipToOutline(true);
        // Value 4 hides the frame and its children from accessibility, leaving the outer cell as
        // the single spoken element.
        frame.setImportantForAccessibility(4);
        float radius = AppHelpers.dpToPx(frame.getContext(), 18);
        GradientDrawable background = new GradientDrawable();
        background.setColor(-1);
        background.setCornerRadius(radius);
        frame.setBackground(background);
        ImageView imageView = new ImageView(frame.getContext());
        imageView.setImageResource(launcherIcon.iconRes);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setScaleX(1.12f);
        imageView.setScaleY(1.12f);
        frame.addView(imageView, new FrameLayout.LayoutParams(-1, -1));
        boolean lightMode = MediaUtils.lightTheme;
        TextView textView = AppHelpers.createTextView(context, "\u2713", 12.0f,
                lightMode ? -1 : lightMode ? -657672 : Color.rgb(15, 18, 22), true);
        textView.setGravity(17);
        // The badge background color depends on the theme; its visibility is later controlled by
        // updateSelection.
        int checkColor = MediaUtils.lightTheme ? -14457675 : Color.rgb(166, 201, 255);
        float checkRadius = AppHelpers.dpToPx(context, 10);
        GradientDrawable checkBackground = new GradientDrawable();
        checkBackground.setColor(checkColor);
        checkBackground.setCornerRadius(checkRadius);
        textView.setBackground(checkBackground);
        // Check badge in the top end corner
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(AppHelpers.dpToPx(context, 20), AppHelpers.dpToPx(context, 20), 8388661);
        layoutParams.topMargin = AppHelpers.dpToPx(context, 5);
        layoutParams.setMarginEnd(AppHelpers.dpToPx(context, 5));
        frame.addView(textView, layoutParams);
        TextView labelView = AppHelpers.createDefaultTextView(context, launcherIcon.label, 13.0f, 0, 12);
        labelView.setGravity(17);
        labelView.setMaxLines(2);
        LinearLayout linearLayout = AppHelpers.createVerticalLayout(context);
        linearLayout.setGravity(1);
        linearLayout.setFocusable(true);
        linearLayout.setImportantForAccessibility(1);
        // Blocking descendant focus makes the whole cell one focus target, matching the single
        // accessibility node set up above.
        linearLayout.setDescendantFocusability(393216);
        linearLayout.setPadding(AppHelpers.dpToPx(linearLayout.getContext(), 2), AppHelpers.dpToPx(context, 6), AppHelpers.dpToPx(context, 2), AppHelpers.dpToPx(linearLayout.getContext(), 8));
        linearLayout.addView(frame, new LinearLayout.LayoutParams(AppHelpers.dpToPx(context, 76), AppHelpers.dpToPx(context, 76)));
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-1, -2);
        layoutParams2.topMargin = AppHelpers.dpToPx(context, 10);
        linearLayout.addView(labelView, layoutParams2);
        // Each cell's listener carries its own icon, so a tap identifies which option was chosen.
        linearLayout.setOnClickListener(new ViewClickListener(this, launcherIcon, (byte) 11));
        ViewAccessibility.markAsButton(linearLayout);
        // Returns the root, frame, label and badge separately so updateSelection can restyle each
        // part without searching the view tree.
        return new IconViews(linearLayout, frame, labelView, textView);
    }
}
