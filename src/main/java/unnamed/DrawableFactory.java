package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.RippleDrawable;
import android.net.Uri;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import dev.belsara.app.MainActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The app's stateless objects, told apart by kind: the keys under which a coroutine context keeps
 * its dispatcher (KEY, kind 2) and its job (jobKey, kind 3), the marker of a lazy value not yet
 * computed (kind 1), the authenticator that answers no challenge (kind 4), and the store of the
 * danmaku service address and of form-field visibility (INSTANCE, kind 0). Other kinds are built
 * by their callers. The static helpers build the rounded, ripple-backed backgrounds of the app's
 * buttons, chips, rows and fields, recognise stream types and add the danmaku setting groups.
 * Kind 9 is the WebView support factory of a device whose WebView has no support library: it
 * offers no features, so nothing asks it for the boundary objects.
 */
public final class DrawableFactory implements Closeable2, WebViewSupportFactory {
    public static final DrawableFactory INSTANCE = new DrawableFactory((byte) 0);
    public static final DrawableFactory instance = INSTANCE;
    /** The form-field operations (the same object as INSTANCE). */
    public static final DrawableFactory ops = INSTANCE;
    /** Stands in the value of a lazy that has not been computed yet. */
    public static final DrawableFactory UNINITIALIZED = new DrawableFactory((byte) 1);
    /** The key of the dispatcher that resumes continuations. */
    public static final DrawableFactory KEY = new DrawableFactory((byte) 2);
    public static final DrawableFactory interceptorKey = KEY;
    /** The key of the job. */
    public static final DrawableFactory jobKey = new DrawableFactory((byte) 3);
    public static final DrawableFactory Key = jobKey;
    public static final DrawableFactory TASK_KEY = jobKey;
    public static final DrawableFactory s = jobKey;
    /** An authenticator that answers no challenge, for servers and proxies alike. */
    public static final DrawableFactory DEFAULT_AUTHENTICATOR = new DrawableFactory((byte) 4);
    public static final DrawableFactory DEFAULT_PROXY_AUTHENTICATOR = DEFAULT_AUTHENTICATOR;

    private static final String HLS = "application/x-mpegURL";
    private static final String DASH = "application/dash+xml";
    private static final String MP4 = "video/mp4";

    /** The web-session host that the application installs at start. */
    public static ConfigStore taggedHolder;

    public final byte kind;

    public DrawableFactory(byte kind) {
        this.kind = kind;
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 1:
                return "UNINITIALIZED_VALUE";
            case 2:
                return "ContinuationInterceptor";
            case 3:
                return "Job";
            default:
                return "DrawableFactory(" + this.kind + ")";
        }
    }

    // ---- WebView support without a provider (kind 9) ----

    @Override
    public String[] getFeatures() {
        return new String[0];
    }

    @Override
    public org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface createWebView(android.webkit.WebView webView) {
        throw new UnsupportedOperationException("This WebView has no support library");
    }

    @Override
    public org.chromium.support_lib_boundary.ProfileStoreBoundaryInterface getProfileStore() {
        throw new UnsupportedOperationException("This WebView has no support library");
    }

    @Override
    public org.chromium.support_lib_boundary.StaticsBoundaryInterface getStatics() {
        throw new UnsupportedOperationException("This WebView has no support library");
    }

    @Override
    public org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface getWebkitToCompatConverter() {
        throw new UnsupportedOperationException("This WebView has no support library");
    }

    // ---- danmaku service address ----

    /** The saved danmaku service address (empty when none is set). */
    public final DanmakuConfig loadConfig(Context context) {
        String address = context.getSharedPreferences("settings", 0).getString("danmaku_service", "");
        return new DanmakuConfig(address == null ? "" : address);
    }

    public final void saveConfig(Context context, DanmakuConfig config) {
        SharedPreferences.Editor editor = context.getSharedPreferences("settings", 0).edit();
        // commit, so a failed write reaches the caller, which then keeps the sheet open.
        if (!editor.putString("danmaku_service", config.address).commit()) {
            throw new IllegalStateException("弹幕服务地址保存失败");
        }
    }

    /**
     * An http(s) service address without trailing slashes, query or fragment. Anything else is
     * refused with a short message that can be shown as it is.
     */
    public static String normalizeUrl(String input) {
        String text = input.trim();
        Uri uri = Uri.parse(text);
        String scheme = uri.getScheme();
        if (scheme == null || !(scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https"))
                || uri.getHost() == null || uri.getHost().isEmpty()) {
            throw new IllegalArgumentException("请填写 http 或 https 开头的服务地址");
        }
        int end = text.length();
        int cut = text.indexOf('?');
        if (cut >= 0) {
            end = cut;
        }
        cut = text.indexOf('#');
        if (cut >= 0 && cut < end) {
            end = cut;
        }
        while (end > 0 && text.charAt(end - 1) == '/') {
            end--;
        }
        return text.substring(0, end);
    }

    public static String normalizeBaseUrl(String input) {
        return normalizeUrl(input);
    }

    // ---- form fields ----

    /** Whether every field that field depends on holds one of the values it needs. */
    public static boolean isVisible(FormField field, Map values) {
        for (Object item : field.belongTo) {
            FieldDependency dependency = (FieldDependency) item;
            if (!dependency.values.contains(values.get(dependency.paramName))) {
                return false;
            }
        }
        return true;
    }

    /**
     * The value of every visible field, in field order: the given value, else the field's default.
     * A field counts as visible when the visible fields before it (or, for other names, values)
     * satisfy its dependencies.
     */
    public final LinkedHashMap visibleValues(List fields, Map values) {
        LinkedHashMap result = new LinkedHashMap();
        LinkedHashMap lookup = new LinkedHashMap(values);
        for (Object item : fields) {
            FormField field = (FormField) item;
            if (!isVisible(field, lookup)) {
                lookup.remove(field.key);
                continue;
            }
            Object value = values.get(field.key);
            String text = value != null ? value.toString() : field.defaultValue;
            if (text != null) {
                result.put(field.key, text);
                lookup.put(field.key, text);
            }
        }
        return result;
    }

    /**
     * The static form of visibleValues; the three ints are the default-argument mask of that form,
     * so the defaults apply.
     */
    public static LinkedHashMap computeVisibleValues(DrawableFactory factory, List fields, Map values, int unused1, int unused2, int mask) {
        return factory.visibleValues(fields, values);
    }

    /** The values of the visible fields among items, for a module's request. */
    public static Map pickValues(List items, Map values) {
        return INSTANCE.visibleValues(items, values);
    }

    /** The visible required fields that have no value yet, in field order. */
    public final List filterFields(List fields, Map values) {
        LinkedHashMap visible = visibleValues(fields, values);
        LinkedHashMap lookup = new LinkedHashMap(values);
        ArrayList missing = new ArrayList();
        for (Object item : fields) {
            FormField field = (FormField) item;
            if (!isVisible(field, lookup)) {
                lookup.remove(field.key);
                continue;
            }
            if (visible.containsKey(field.key)) {
                lookup.put(field.key, visible.get(field.key));
            }
            if (!Boolean.TRUE.equals(field.required)) {
                continue;
            }
            Object value = visible.get(field.key);
            if (value == null || value.toString().trim().isEmpty()) {
                missing.add(field);
            }
        }
        return missing;
    }

    public final ArrayList combine(List fields, Map values) {
        return (ArrayList) filterFields(fields, values);
    }

    // ---- stream types ----

    /**
     * The stream type of a url with its content type: HLS, DASH or MP4 from the content type,
     * another audio or video type as given, else from the path's extension; null when neither
     * tells.
     */
    public static String detectStreamType(String url, String contentType) {
        String type = contentType == null ? "" : contentType;
        int semicolon = type.indexOf(';');
        if (semicolon >= 0) {
            type = type.substring(0, semicolon);
        }
        type = type.trim().toLowerCase(Locale.ROOT);
        switch (type) {
            case "application/x-mpegurl":
            case "application/vnd.apple.mpegurl":
            case "audio/mpegurl":
            case "audio/x-mpegurl":
                return HLS;
            case DASH:
                return DASH;
            default:
                if (type.startsWith("video/") || type.startsWith("audio/")) {
                    return type;
                }
        }
        String path = url == null ? "" : url;
        int end = path.length();
        for (char stop : new char[]{'?', '#'}) {
            int cut = path.indexOf(stop);
            if (cut >= 0 && cut < end) {
                end = cut;
            }
        }
        path = path.substring(0, end).toLowerCase(Locale.ROOT);
        if (path.endsWith(".m3u8")) {
            return HLS;
        }
        if (path.endsWith(".mpd")) {
            return DASH;
        }
        if (path.endsWith(".mp4") || path.endsWith(".m4v")) {
            return MP4;
        }
        return null;
    }

    public static String mimeTypeOf(String url, String contentType) {
        return detectStreamType(url, contentType);
    }

    public static String resolveType(String url, String contentType) {
        return detectStreamType(url, contentType);
    }

    // ---- backgrounds ----

    /**
     * A rounded background that ripples when pressed. Selected ones are filled with the accent
     * colour. Otherwise an overlay one (on artwork) has a thin light outline, a filled one the
     * surface colour, and any other none.
     */
    private static RippleDrawable pill(Context context, boolean selected, boolean overlay, float radiusPx, boolean filled) {
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(radiusPx);
        if (selected) {
            shape.setColor(MediaUtils.Companion.accentColor());
        } else if (overlay) {
            shape.setColor(0x26FFFFFF);
            shape.setStroke(Math.max(1, AppHelpers.dpToPx(context, 1)), 0x66FFFFFF);
        } else if (filled) {
            shape.setColor(MediaUtils.Companion.surfaceColor());
        } else {
            shape.setColor(Color.TRANSPARENT);
        }
        int pressed = overlay ? 0x33FFFFFF : (MediaUtils.Companion.primaryTextColor() & 0x00FFFFFF) | 0x29000000;
        GradientDrawable mask = new GradientDrawable();
        mask.setCornerRadius(radiusPx);
        mask.setColor(Color.WHITE);
        return new RippleDrawable(ColorStateList.valueOf(pressed), shape, mask);
    }

    /** A toggle or chip background: radiusPx corners, filled when unselected only if filled is set. */
    public static RippleDrawable createBackground(Context context, boolean selected, boolean overlay, int radiusPx, boolean filled) {
        return pill(context, selected, overlay, radiusPx, filled);
    }

    public static RippleDrawable createRippleBackground(Context context, boolean selected, boolean overlay, int radiusPx, boolean filled) {
        return pill(context, selected, overlay, radiusPx, filled);
    }

    public static RippleDrawable createRoundedBackground(Context context, boolean selected, boolean overlay, int radiusPx, boolean filled) {
        return pill(context, selected, overlay, radiusPx, filled);
    }

    /** A button background with radiusDp corners; unselected buttons are filled, or outlined on artwork. */
    public static RippleDrawable createButtonBackground(Context context, boolean selected, boolean overlay, int radiusDp) {
        return pill(context, selected, overlay, AppHelpers.dpToPx(context, radiusDp), true);
    }

    public static RippleDrawable createOutlineBackground(Context context, boolean selected, boolean overlay, int radiusDp) {
        return pill(context, selected, overlay, AppHelpers.dpToPx(context, radiusDp), true);
    }

    /**
     * A list row or tab: radiusDp corners, highlighted when selected, drawn insetDp in from its
     * left and right edges so that neighbours keep a gap.
     */
    public static Drawable createBackground(Context context, int radiusDp, boolean selected, int insetDp) {
        int inset = AppHelpers.dpToPx(context, insetDp);
        return new InsetDrawable(pill(context, selected, false, AppHelpers.dpToPx(context, radiusDp), false), inset, 0, inset, 0);
    }

    public static Drawable createTabBackground(Context context, int radiusDp, boolean selected, int insetDp) {
        return createBackground(context, radiusDp, selected, insetDp);
    }

    public static Drawable createRowBackground(Context context, int radiusDp, boolean selected, int insetDp) {
        return createBackground(context, radiusDp, selected, insetDp);
    }

    /** A panel or input field: surface colour with radiusDp corners, an accent outline when selected. */
    public static GradientDrawable createBackground(int radiusDp, Context context, boolean selected) {
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(AppHelpers.dpToPx(context, radiusDp));
        shape.setColor(MediaUtils.Companion.surfaceColor());
        if (selected) {
            shape.setStroke(Math.max(1, AppHelpers.dpToPx(context, 1)), MediaUtils.Companion.accentColor());
        }
        return shape;
    }

    /**
     * A fully rounded label background. On artwork (overlay) it is a dark veil that keeps white
     * text readable; otherwise it is a chip like the others.
     */
    public static Drawable createRoundedDrawable(Context context, boolean selected, boolean outlined, boolean overlay) {
        float radius = AppHelpers.dpToPx(context, 1000);
        if (overlay && !selected) {
            GradientDrawable veil = new GradientDrawable();
            veil.setCornerRadius(radius);
            veil.setColor(0x59000000);
            if (outlined) {
                veil.setStroke(Math.max(1, AppHelpers.dpToPx(context, 1)), 0x66FFFFFF);
            }
            return veil;
        }
        return pill(context, selected, overlay, radius, true);
    }

    public static Drawable createBackground(Context context, boolean selected, boolean outlined, boolean overlay) {
        return createRoundedDrawable(context, selected, outlined, overlay);
    }

    // ---- settings sheet ----

    /**
     * Adds a setting group to sheet: a title with the current summary, then one chip per label
     * with the current choice (selectedIndex) marked. A tap writes the choice through writer and
     * updates the summary and the chips.
     */
    public static void addSettingGroup(MainActivity activity, SheetDialog sheet, String title, Task summary, List labels, Task selectedIndex, Callback2 writer) {
        Context context = activity;
        LinearLayout header = AppHelpers.createHorizontalRow(context);
        header.setPadding(AppHelpers.dpToPx(context, 4), AppHelpers.dpToPx(context, 12), AppHelpers.dpToPx(context, 4), AppHelpers.dpToPx(context, 8));
        TextView titleView = AppHelpers.createTextView(context, title, 14.0f, Checks.getTextColor(), true);
        header.addView(titleView, new LinearLayout.LayoutParams(0, -2, 1.0f));
        TextView summaryView = AppHelpers.createDefaultTextView(context, String.valueOf(summary.run()), 12.0f, Checks.getSecondaryTextColor(), 8);
        header.addView(summaryView);
        sheet.focusLayout.addView(header);
        LinearLayout chips = AppHelpers.createHorizontalRow(context);
        int selected = ((Number) selectedIndex.run()).intValue();
        for (int i = 0; i < labels.size(); i++) {
            final int index = i;
            TextView chip = AppHelpers.createSmallButton(context, String.valueOf(labels.get(i)), i == selected, () -> {
                writer.invoke(index);
                summaryView.setText(String.valueOf(summary.run()));
                for (int c = 0; c < chips.getChildCount(); c++) {
                    AppHelpers.applySelectedStyle((TextView) chips.getChildAt(c), c == index);
                }
                return kotlin.Unit.INSTANCE;
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, AppHelpers.dpToPx(context, 48));
            params.rightMargin = AppHelpers.dpToPx(context, 8);
            chips.addView(chip, params);
        }
        HorizontalScrollView scroll = new HorizontalScrollView(context);
        scroll.setHorizontalScrollBarEnabled(false);
        scroll.addView(chips);
        sheet.focusLayout.addView(scroll);
    }

    /** A context key that is not one of the kinds above, compared by identity. */
    static final class ElementKey implements Closeable2 {
        final String name;

        ElementKey(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return this.name;
        }
    }
}
