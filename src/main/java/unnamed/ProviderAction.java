/*
 * Tag 2 filters the current page's form fields and opens a settings dialog. Tag 3 builds a
 * category sheet whose entries come either from one filter of a source's first video module or
 * from the selectable flattened settings; it lays them out two per row and shows the sheet. The
 * sheet is stored in view.preloadJob, and while that is set tag 3 opens no other sheet. ActionTask
 * is attached as the sheet's dismiss callback.
 */
package unnamed;

import kotlin.Unit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import kotlin.collections.CollectionsKt;

/**
 * Runs one action on a BrowseHomeView, chosen by tag. Tags 0 to 3 have their own cases, and any
 * other tag runs the view's source settings (readerSection). Always returns Unit.INSTANCE.
 */
public final class ProviderAction implements Task {
    public final byte tag;
    public final BrowseHomeView view;

    public ProviderAction(final BrowseHomeView view, final byte tag) {
        this.tag = tag;
        this.view = view;
    }

    @Override
    public final Object run() {
        final byte tag = this.tag;
        Unit unit = Unit.INSTANCE;
        final BrowseHomeView view = this.view;
        switch (tag) {
            case 0:
                view.refresh();
                break;
            case 1:
                // Opens the current page through the screen's action target, as the category
                // buttons do; does nothing when no target is set.
                final Callback2 channelCallback = view.getActionTarget();
                if (channelCallback != null) {
                    channelCallback.invoke(view.getCurrentPage());
                }
                break;
            case 2:
                // When there is no current page, no dialog is shown.
                final Catalog catalogFilter = view.getCurrentPage();
                if (catalogFilter != null) {
                    final Iterable filters = catalogFilter.filters;

                    List list = new ArrayList();
                    for (Object obj : filters) {
                        FormField formField = (FormField) obj;
                        formField.getClass();
                        // Only fields whose type is one of these nine kinds and whose key is not
                        // "keyword" go to the dialog, in their original order. A null field throws
                        // at the getClass call above.
                        if (ArrayCopies.asList(new String[]{"input", "enumeration", "count", "folder", "text", "url", "secret", "number", "boolean"}).contains(formField.type) && !formField.key.equals("keyword")) {
                            list.add(obj);
                        }
                    }

                    final Context context3 = view.getContext();
                    // getClass here only forces a NullPointerException on a null context.
                    context3.getClass();
                    // The dialog title depends on whether the source is a podcast. The selection is
                    // handled by MultiLambda over the view and this catalog.
                    ControlUtils.showSettingsDialog(context3, view.isPodcast() ? "节目分类" : "地区与类型", list, view.getSelectedFilters(), "查看", new MultiLambda(view, catalogFilter, (byte) 0), 16);
                }
                break;
            case 3:
                // A detached view returns at once without building anything.
                if (view.isAttachedToWindow()) {
                    final List list2;
                    // A sheet from an earlier call is still held, so no second one is opened.
                    if (view.preloadJob != null) {
                        break;
                    }

                    // Looks up the manifest of the module for the view's current source id.
                    final WidgetManifest manifest = view.getSourceRepository().getModule(view.getSourceId()).manifest;
                    manifest.getClass();
                    // For the source with this id, categories come from the first video module's
                    // filters. Any other source goes to the flattened-settings branch further
                    // down.
                    if (Intrinsics.areEqual(manifest.id, "dev.belsara.builtin.podcasts")) {
                        // A manifest with no video module gives an empty list, which leads to the
                        // empty-state text.
                        final Catalog catalog = (Catalog) CollectionsKt.firstOrNull(manifest.getVideoModules());
                        if (catalog != null) {
                            final Iterable filters2 = catalog.filters;

                            // Prefer a "genre" filter that has options
                            Iterator iterator = filters2.iterator();
                            Object found;
                            while (true) {
                                if (!iterator.hasNext()) {
                                    found = null;
                                    break;
                                } else {
                                    found = iterator.next();
                                    final FormField f = (FormField) found;

                                    if (f.key.equals("genre") && !f.options.isEmpty()) {
                                        break;
                                    }
                                }
                            }
                            FormField categoryFilter = (FormField) found;
                            if (categoryFilter == null) {
                                // Otherwise take the first filter with options and no default values
                                final Iterator iterator2 = filters2.iterator();

                                while (true) {
                                    Object candidate = null;
                                    if (iterator2.hasNext()) {
                                        Object next = iterator2.next();

                                        final FormField it = (FormField) next;

                                        candidate = next;
                                        // Filters with no options, or with default values, are
                                        // skipped. If none qualifies, candidate stays null and the
                                        // fallback branch is used. For example, [sort with
                                        // defaults, region without] picks region.
                                        if (it.options.isEmpty()) {
                                            continue;
                                        }

                                        if (!it.defaultValues.isEmpty()) {
                                            continue;
                                        }
                                    }

                                    categoryFilter = (FormField) candidate;
                                    break;
                                }
                            }

                            final FormField selectedFilter = categoryFilter;
                            // Each selected option of the chosen filter becomes one ActionTarget.
                            // Its id is built from the catalog id, key and option value with ':'
                            // separators, and it carries a one-entry map from the key to that
                            // value. A filter with no selected options yields an empty list.
                            if (selectedFilter != null) {
                                String key = selectedFilter.key;
                                Iterable options = selectedFilter.options;
                                List selectedOptions = new ArrayList();
                                for (Object item : options) {
                                    Category option = (Category) item;
                                    if (option.selected) {
                                        selectedOptions.add(item);
                                    }
                                }
                                list2 = new ArrayList(CollectionUtils2.sizeOrDefault(selectedOptions, 10));
                                for (final Object obj : selectedOptions) {
                                    Category category = (Category) obj;
                                    list2.add(new ActionTarget(StringFormat.concat(catalog.id, ":", key, ":", category.value), category.title, catalog, Objects.requireNonNull(Collections.singletonMap(key, category.value)), 16));
                                }
                            } else {
                                // With no usable filter, the sheet falls back to the manifest's
                                // flattened settings, keeping only the selectable entries.
                                final ArrayList flattenSettings = ControlUtils.flattenSettings(manifest);
                                list2 = new ArrayList();
                                for (Object obj : flattenSettings) {
                                    ActionTarget actionTarget = (ActionTarget) obj;
                                    if (actionTarget.selectable) {
                                        list2.add(obj);
                                    }
                                }
                            }
                        } else {
                            list2 = EmptyList.EMPTY;
                        }
                    } else {
                        final ArrayList flattenSettings2 = ControlUtils.flattenSettings(manifest);
                        list2 = new ArrayList();
                        for (Object obj : flattenSettings2) {
                            ActionTarget actionTarget2 = (ActionTarget) obj;
                            if (actionTarget2.selectable) {
                                list2.add(obj);
                            }
                        }
                    }
                    final Context context = view.getContext();
                    context.getClass();
                    final SheetDialog sheetDialog = new SheetDialog(context, "分类", null, 12);
                    // Stored before the sheet is shown, so a repeated tag-3 call sees it and
                    // returns early.
                    view.preloadJob = sheetDialog;
                    sheetDialog.onDismissCallback = new ActionTask(view, sheetDialog, (byte) 2);
                    // For an empty list, the sheet shows a loading message while a load job exists
                    // and a no-categories message otherwise, with the text color chosen by theme.
                    if (list2.isEmpty()) {
                        final Context context2 = view.getContext();
                        context2.getClass();
                        sheetDialog.focusLayout.addView(AppHelpers.createDefaultTextView(context2, view.getLoadJob() != null ? "正在读取分类，请稍后再试" : "暂无可用分类", 13.0f, MediaUtils.lightTheme ? -9735298 : Color.rgb(144, 153, 168), 8));
                    }
                    // Two targets go in each row; for example, five targets give rows of 2, 2 and
                    // 1.
                    final ArrayList chunked = (ArrayList) CollectionsKt.chunked(list2, 2);
                    for (Object chunk : chunked) {

                        List list6 = (List) chunk;
                        final Context context4 = view.getContext();
                        context4.getClass();
                        final LinearLayout horizontalRow = AppHelpers.createHorizontalRow(context4);
                        for (final Object value : list6) {

                            final ActionTarget actionTarget3 = (ActionTarget) value;
                            final Context context5 = horizontalRow.getContext();
                            context5.getClass();
                            final TextView textView = AppHelpers.createTextView(context5, actionTarget3.title, 14.0f, MediaUtils.lightTheme ? -14670805 : Color.rgb(238, 241, 246), true);
                            // Gravity 17 is Gravity.CENTER. The text is capped at two lines and
                            // ellipsized at the end.
                            textView.setGravity(17);
                            textView.setMaxLines(2);
                            textView.setEllipsize(TextUtils.TruncateAt.END);
                            final Context context6 = textView.getContext();
                            context6.getClass();
                            // 10 dp of padding left and right, none at top and bottom.
                            final int dpToPx = AppHelpers.dpToPx(context6, 10);
                            final Context context7 = textView.getContext();
                            context7.getClass();
                            textView.setPadding(dpToPx, 0, AppHelpers.dpToPx(context7, 10), 0);
                            // Rounded background: a theme-dependent color with a 14 dp corner
                            // radius.
                            final int bgColor = MediaUtils.lightTheme ? -657672 : Color.rgb(15, 18, 22);
                            final float dpToFloat = StringFormat.dpToFloat(textView, 14);
                            final GradientDrawable gradientDrawable = new GradientDrawable();
                            gradientDrawable.setColor(bgColor);
                            gradientDrawable.setCornerRadius(dpToFloat);
                            textView.setBackground(gradientDrawable);
                            textView.setFocusable(true);
                            // The accessibility label is the title with a fixed suffix appended.
                            textView.setContentDescription(actionTarget3.title + "播客");
                            // A click is handled by SwitchClickListener, which gets the sheet, the
                            // view and this target.
                            textView.setOnClickListener(new SwitchClickListener(sheetDialog, view, actionTarget3, (byte) 0));
                            Dispatchers2.markAccessible(textView);
                            // Zero width with weight 1 splits the row evenly. Each cell is 56 dp
                            // tall, with 5 dp side margins and a 10 dp bottom margin. The Space
                            // below copies these so it fills exactly one cell.
                            final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, StringFormat.dp(horizontalRow, 56), 1.0f);
                            layoutParams.setMargins(StringFormat.dp(horizontalRow, 5), 0, StringFormat.dp(horizontalRow, 5), StringFormat.dp(horizontalRow, 10));
                            horizontalRow.addView(textView, layoutParams);
                        }
                        if (list6.size() == 1) {
                            // Pad a lone item so it keeps half the row width
                            final Space space = new Space(horizontalRow.getContext());
                            final LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(0, StringFormat.dp(horizontalRow, 56), 1.0f);
                            layoutParams2.setMargins(StringFormat.dp(horizontalRow, 5), 0, StringFormat.dp(horizontalRow, 5), StringFormat.dp(horizontalRow, 10));
                            horizontalRow.addView(space, layoutParams2);
                        }
                        // Each finished row is added to the sheet in list order.
                        sheetDialog.focusLayout.addView(horizontalRow);
                    }
                    // The sheet is shown even when the list is empty, so the empty-state text is
                    // visible.
                    sheetDialog.show();
                    break;
                } else {
                    return unit;
                }
            default:
                // Tag 4, the bar's source settings button, which exists only with a readerSection.
                view.getReaderSection().invoke();
        }
        // Every branch ends here except the detached-view early return, which yields the same
        // Unit.
        return unit;
    }
}
