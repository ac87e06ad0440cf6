/*
 * Binds list items in one RecyclerView adapter that works in two modes chosen by the mode byte.
 * Mode 0 shows a horizontal strip of CatalogArtwork images for an ArtworkSection. Every other mode
 * shows a history list inside a LibraryPanel that mixes String header rows with ItemState entry
 * rows. onCreateViewHolder only makes an empty FrameLayout sized for the mode, and
 * onBindViewHolder clears it and builds the row again from items and source on every bind. Each
 * method casts parent and source by mode, so mode 0 needs a RecyclerView with an ArtworkSection,
 * and other modes need a LibraryPanel with a List.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class ContentAdapter2 extends RecyclerView.Adapter {

    /**
     * Selects the layout: 0 for the artwork strip, any other value for the history list. The casts
     * in every method depend on it.
     */
    public final byte mode;
    /**
     * Rows to show, read by position. In mode 0 each element must be a CatalogArtwork; otherwise
     * it is a String header or an ItemState. The same list is handed to the artwork click
     * listener.
     */
    public final ArrayList items;
    /**
     * The RecyclerView in mode 0, or the LibraryPanel in other modes, that supplies the Context
     * and, for history rows, the panel's state and callbacks.
     */
    public final ViewGroup parent;
    /**
     * An ArtworkSection in mode 0. In other modes it is a List, and whether that list is empty
     * decides if the first header shows its chip.
     */
    public final Object source;

    @Override
    public final int getItemCount() {
        // Both branches return the list size, so each element, header or entry, takes one
        // position.
        switch (mode) {
            case 0:
                return items.size();
            default:
                return items.size();
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        byte b2 = mode;
        Object obj = this.source;
        ArrayList arrayList = items;
        ViewGroup viewGroup = parent;
        switch (b2) {
            case 0:
                FrameLayoutHolder holder = (FrameLayoutHolder) viewHolder;
                FrameLayout frameLayout = holder.frameLayout;
                // Holders are recycled, so the previous row's views must be removed or they would
                // pile up inside the same FrameLayout.
                frameLayout.removeAllViews();
                CatalogArtwork item = (CatalogArtwork) arrayList.get(i);
                RecyclerView recyclerView = (RecyclerView) viewGroup;
                Context context = recyclerView.getContext();
                ImageView imageView = new ImageView(context);
                ArtworkSection artworkSection = (ArtworkSection) obj;
                // When CoreHelpers.a holds for the selected language and the first marker string,
                // the whole image is fitted inside 12dp padding (added below). Otherwise it is
                // cropped to fill the card.
                imageView.setScaleType(CoreHelpers.a(artworkSection.selectedLanguage, "\u6807\u5fd7") ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.CENTER_CROP);
                // The card fill is -1 (opaque white) in the light theme and rgb(27, 32, 39)
                // otherwise, drawn as a 10dp rounded rectangle. setClipToOutline then clips the
                // image itself to those rounded corners.
                int i3 = MediaUtils.lightTheme ? -1 : Color.rgb(27, 32, 39);
                Context context2 = imageView.getContext();
                float dpToPx = AppHelpers.dpToPx(context2, 10);
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setColor(i3);
                gradientDrawable.setCornerRadius(dpToPx);
                imageView.setBackground(gradientDrawable);
                imageView.setClipToOutline(true);
                // The spoken label is 1-based: position 0 in a section whose selectedLanguage is X
                // reads as "X 1".
                imageView.setContentDescription(artworkSection.selectedLanguage + " " + (i + 1));
                if (CoreHelpers.a(artworkSection.selectedLanguage, "\u6807\u5fd7")) {
                    int dpToPx2 = AppHelpers.dpToPx(imageView.getContext(), 12);
                    int dpToPx3 = AppHelpers.dpToPx(imageView.getContext(), 12);
                    int dpToPx4 = AppHelpers.dpToPx(imageView.getContext(), 12);
                    Context context3 = imageView.getContext();
                    imageView.setPadding(dpToPx2, dpToPx3, dpToPx4, AppHelpers.dpToPx(context3, 12));
                }
                // -1 for both sizes is MATCH_PARENT, so the image fills the card sized in
                // onCreateViewHolder.
                frameLayout.addView(imageView, new FrameLayout.LayoutParams(-1, -1));
                BitmapLruCache memoryCache = CoverImageLoader.memoryCache;
                // The fourth argument is true unless CoreHelpers.a holds for the second marker
                // string. That is the same test that picks the narrow 105dp card width.
                CoverImageLoader.load(artworkSection.scope, imageView, item.path, !CoreHelpers.a(artworkSection.selectedLanguage, "\u6d77\u62a5"), null, 0, false, null, null, 1008);
                // The listener gets the whole list and this position rather than the single item.
                frameLayout.setOnClickListener(new ArtworkClickListener(recyclerView, artworkSection, arrayList, i));
                return;
            default:
                LibraryPanel libraryPanel = (LibraryPanel) viewGroup;
                ViewGroup viewGroup2 = ((FrameLayoutHolder) viewHolder).frameLayout;
                viewGroup2.removeAllViews();
                Object obj2 = arrayList.get(i);
                ViewGroup horizontalRow = null;
                // String elements become header rows. Anything else is cast to ItemState.
                if (obj2 instanceof String) {
                    Context context4 = libraryPanel.getContext();
                    LinearLayout createHorizontalRow = AppHelpers.createHorizontalRow(context4);
                    Collection collection = (List) obj;
                    createHorizontalRow.setPadding(StringFormat.dp(createHorizontalRow, 4), StringFormat.dp(createHorizontalRow, 10), 0, AppHelpers.dpToPx(createHorizontalRow.getContext(), 10));
                    Context context5 = createHorizontalRow.getContext();
                    TextView createTextView = AppHelpers.createTextView(context5, (String) obj2, 12.0f, MediaUtils.lightTheme ? -9735298 : Color.rgb(144, 153, 168), true);
                    // The header text is 12sp in a theme-dependent color. It takes all remaining
                    // width (width 0, weight 1) in a 32dp-high row.
                    createHorizontalRow.addView(createTextView, new LinearLayout.LayoutParams(0, StringFormat.dp(createHorizontalRow, 32), 1.0f));
                    // The chip appears only on a header at position 0, and only while the source
                    // list is not empty, so later headers never get it. Tapping it runs
                    // DispatchTask3 with kind 2 on the panel.
                    if (i == 0 && !collection.isEmpty()) {
                        Context context6 = createHorizontalRow.getContext();
                        TextView createSmallChip = AppHelpers.createSmallChip(context6, "\u6e05\u7a7a", new DispatchTask3(libraryPanel, (byte) 2));
                        createHorizontalRow.addView(createSmallChip, new LinearLayout.LayoutParams(-2, StringFormat.dp(createHorizontalRow, 48)));
                    }
                    horizontalRow = createHorizontalRow;
                } else {
                    ItemState browseEntryState = (ItemState) obj2;
                    MediaEntry mediaEntry = browseEntryState.entry;
                    Context context7 = libraryPanel.getContext();
                    LinearLayout createHorizontalRow2 = AppHelpers.createHorizontalRow(context7);
                    // 16 is Gravity.CENTER_VERTICAL, which aligns the thumbnail, text block and
                    // icon on one axis.
                    createHorizontalRow2.setGravity(16);
                    createHorizontalRow2.setPadding(StringFormat.dp(createHorizontalRow2, 12), StringFormat.dp(createHorizontalRow2, 10), StringFormat.dp(createHorizontalRow2, 6), AppHelpers.dpToPx(createHorizontalRow2.getContext(), 10));
                    // The ripple uses a theme-dependent tint. With no mask, it is bounded by its
                    // content, an 18dp rounded background in the divider color, so touch feedback
                    // stays inside the rounded shape.
                    ColorStateList colorStateList = ColorStateList.valueOf(MediaUtils.lightTheme ? 338714282 : 419430399);
                    int dividerColor = MediaUtils.getDividerColor();
                    GradientDrawable createRoundedBackground = MediaUtils.createRoundedBackground(StringFormat.dp(createHorizontalRow2, 18), dividerColor);
                    createHorizontalRow2.setBackground(new RippleDrawable(colorStateList, createRoundedBackground, null));
                    createHorizontalRow2.setFocusable(true);
                    String str = mediaEntry.title;
                    // The title gets a fixed prefix for accessibility. The same title feeds the
                    // visible text and the icon's label.
                    createHorizontalRow2.setContentDescription("\u6d4f\u89c8\u8bb0\u5f55\uff1a" + str);
                    Context context8 = createHorizontalRow2.getContext();
                    ImageView imageView2 = new ImageView(context8);
                    imageView2.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    int dividerColor2 = MediaUtils.getDividerColor();
                    Context context9 = imageView2.getContext();
                    imageView2.setBackground(MediaUtils.createRoundedBackground(AppHelpers.dpToPx(context9, 8), dividerColor2));
                    imageView2.setClipToOutline(true);
                    // The thumbnail is a fixed 44x66dp box with 13dp of space before the text. Its
                    // image is cropped into a rounded 8dp background.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(StringFormat.dp(createHorizontalRow2, 44), StringFormat.dp(createHorizontalRow2, 66));
                    layoutParams.rightMargin = StringFormat.dp(createHorizontalRow2, 13);
                    createHorizontalRow2.addView(imageView2, layoutParams);
                    BitmapLruCache memoryCache2 = CoverImageLoader.memoryCache;
                    // The poster is loaded through the panel's stateHolder, with the sixth
                    // argument set to 60dp in pixels.
                    CoverImageLoader.load(libraryPanel.stateHolder, imageView2, mediaEntry.poster, false, null, StringFormat.dp(createHorizontalRow2, 60), false, null, null, 984);
                    Context context10 = createHorizontalRow2.getContext();
                    LinearLayout createVerticalLayout = AppHelpers.createVerticalLayout(context10);
                    Context context11 = createVerticalLayout.getContext();
                    TextView createTextView2 = AppHelpers.createTextView(context11, str, 14.0f, MediaUtils.getTextColor(), true);
                    // Title and subtitle are each limited to one line and cut with an ellipsis at
                    // the end.
                    createTextView2.setMaxLines(1);
                    createTextView2.setEllipsize(TextUtils.TruncateAt.END);
                    createVerticalLayout.addView(createTextView2);
                    Context context12 = createVerticalLayout.getContext();
                    // The subtitle joins the panel's scrollSource result for the entry's sourceKey
                    // with the entry time. The timestamp is in epoch milliseconds, formatted as
                    // HH:mm in the default locale, so an entry at 13:05 reads "<source> · 13:05".
                    Object invoke = libraryPanel.scrollSource.invoke(browseEntryState.sourceKey);
                    DateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());
                    String time = format.format(new Date(browseEntryState.timestamp));
                    TextView createDefaultTextView = AppHelpers.createDefaultTextView(context12, invoke + " \u00b7 " + time, 11.0f, MediaUtils.getSecondaryTextColor(), 8);
                    Context context13 = createDefaultTextView.getContext();
                    createDefaultTextView.setPadding(0, AppHelpers.dpToPx(context13, 8), 0, 0);
                    createDefaultTextView.setMaxLines(1);
                    createDefaultTextView.setEllipsize(TextUtils.TruncateAt.END);
                    createVerticalLayout.addView(createDefaultTextView);
                    // Width 0 with weight 1 lets the text block take the space left between the
                    // fixed thumbnail and the 48dp icon.
                    createHorizontalRow2.addView(createVerticalLayout, new LinearLayout.LayoutParams(0, -2, 1.0f));
                    Context context14 = createHorizontalRow2.getContext();
                    // The 48dp "more" icon with 12dp padding on each side leaves 24dp for the
                    // glyph. It has its own click listener, so tapping it does not trigger the row
                    // listener set below.
                    View iconView = new IconView(context14, "more", MediaUtils.getSecondaryTextColor());
                    int dpToPx5 = AppHelpers.dpToPx(iconView.getContext(), 12);
                    int dpToPx6 = AppHelpers.dpToPx(iconView.getContext(), 12);
                    int dpToPx7 = AppHelpers.dpToPx(iconView.getContext(), 12);
                    Context context15 = iconView.getContext();
                    iconView.setPadding(dpToPx5, dpToPx6, dpToPx7, AppHelpers.dpToPx(context15, 12));
                    iconView.setContentDescription("\u7ba1\u7406\u6d4f\u89c8\u8bb0\u5f55\uff1a".concat(str));
                    iconView.setFocusable(true);
                    iconView.setOnClickListener(new SwitchClickListener(iconView, browseEntryState, libraryPanel, (byte) 2));
                    createHorizontalRow2.addView(iconView, new LinearLayout.LayoutParams(StringFormat.dp(createHorizontalRow2, 48), StringFormat.dp(createHorizontalRow2, 48)));
                    // Tapping elsewhere on the row runs ItemClickListener2 with kind 8 and this
                    // entry.
                    createHorizontalRow2.setOnClickListener(new ItemClickListener2(libraryPanel, browseEntryState, (byte) 8));
                    horizontalRow = createHorizontalRow2;
                }
                FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(-1, -2);
                int bottomMargin;
                // Entry rows get an 8dp gap below them. Headers sit flush against the row that
                // follows.
                if (obj2 instanceof ItemState) {
                    Context context16 = libraryPanel.getContext();
                    bottomMargin = AppHelpers.dpToPx(context16, 8);
                } else {
                    bottomMargin = 0;
                }
                layoutParams2.bottomMargin = bottomMargin;
                viewGroup2.addView(horizontalRow, layoutParams2);
                return;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        switch (mode) {
            case 0:
                // Mode 0 cards are 160dp high, 105dp wide when CoreHelpers.a holds for the second
                // marker string and 208dp otherwise, with 10dp between cards.
                Context context = ((RecyclerView) parent).getContext();
                FrameLayout frameLayout = new FrameLayout(context);
                ArtworkSection section = (ArtworkSection) source;
                Context layoutContext = frameLayout.getContext();
                int width = AppHelpers.dpToPx(layoutContext, CoreHelpers.a(section.selectedLanguage, "\u6d77\u62a5") ? 105 : 208);
                RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(width, StringFormat.dpSize(frameLayout, 160));
                layoutParams.rightMargin = StringFormat.dpSize(frameLayout, 10);
                frameLayout.setLayoutParams(layoutParams);
                return new FrameLayoutHolder(frameLayout);
            default:
                Context context2 = ((LibraryPanel) parent).getContext();
                FrameLayout frameLayout2 = new FrameLayout(context2);
                // History rows span the full width and wrap their content height. The row itself
                // is added in onBindViewHolder.
                frameLayout2.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
                return new FrameLayoutHolder(frameLayout2);
        }
    }

    /**
     * Stores the arguments as given, without checking that parent and source match the mode.
     */
    public ContentAdapter2(ArrayList arrayList, ViewGroup viewGroup, Object obj, byte b) {
        this.mode = b;
        this.items = arrayList;
        this.parent = viewGroup;
        this.source = obj;
    }
}
