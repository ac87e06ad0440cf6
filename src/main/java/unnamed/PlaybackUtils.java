package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Display;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;

import org.json.JSONObject;

import kotlin.text.Charsets;
import okhttp3.CipherSuite;
import okhttp3.TlsVersion;

public abstract class PlaybackUtils {
    public static final Joiner resumeToken = new Joiner("RESUME_TOKEN", (byte) 5);
    public static final Joiner noOwner = new Joiner("NO_OWNER", (byte) 5);

    public static String getLastPlayStatus(Context context, String str, String str2) {
        Object ok;
        str.getClass();
        str2.getClass();
        try {
            String stored = context.getSharedPreferences("video_quality", 0).getString(sha256Hex(str, str2), "");
            JSONObject jSONObject = new JSONObject(stored != null ? stored : "");
            if (jSONObject.has("ok")) {
                ok = jSONObject.optBoolean("ok") ? "上次播放成功" : "上次播放失败";
            } else {
                ok = null;
            }
        } catch (Throwable th) {
            ok = new Failure(th);
        }
        if (ok instanceof Failure) {
            return null;
        }
        return (String) ok;
    }

    // Binary search for i + 1 in the sorted offsets; returns the match or the insertion point.
    public static final int findSegmentIndex(SortedIntArray sortedIntArray, int i) {
        int[] offsets = sortedIntArray.offsets;
        int i2 = i + 1;
        int length = sortedIntArray.items.length - 1;
        int i3 = 0;
        int i4;
        while (true) {
            if (i3 <= length) {
                i4 = (i3 + length) >>> 1;
                int i5 = offsets[i4];
                if (i5 < i2) {
                    i3 = i4 + 1;
                } else if (i5 > i2) {
                    length = i4 - 1;
                } else {
                    break;
                }
            } else {
                i4 = -i3 - 1;
                break;
            }
        }
        if (i4 >= 0) {
            return i4;
        }
        return ~i4;
    }

    public static final void updateSelectionSummary(ArrayList items, TextView summaryView, List allEpisodes, LinkedHashSet selectedEpisodes, TextView selectAllButton, TextView importButton) {
        String str;
        List enableds = new ArrayList();
        Iterator it = items.iterator();
        while (it.hasNext()) {
            Object next = it.next();
            if (((CheckBox) next).isEnabled()) {
                enableds.add(next);
            }
        }
        int size = allEpisodes.size();
        int size2 = enableds.size();
        int size3 = selectedEpisodes.size();
        summaryView.setText("共 " + size + " 项 · 可导入 " + size2 + " · 已选 " + size3);
        if (!enableds.isEmpty()) {
            Iterator it2 = enableds.iterator();
            while (true) {
                if (it2.hasNext()) {
                    if (!((CheckBox) it2.next()).isChecked()) {
                        str = "全选";
                        break;
                    }
                } else {
                    str = "取消全选";
                    break;
                }
            }
        } else {
            str = "全选";
        }
        selectAllButton.setText(str);
        selectAllButton.setEnabled(!enableds.isEmpty());
        importButton.setText("导入所选（" + selectedEpisodes.size() + "）");
        importButton.setEnabled(!selectedEpisodes.isEmpty());
        importButton.setAlpha(importButton.isEnabled() ? 1.0f : 0.45f);
    }

    public static HttpResponse withoutProxy(HttpResponse httpResponse) {
        if ((httpResponse != null ? httpResponse.body : null) != null) {
            HttpResponse.Builder builder = httpResponse.toBuilder();
            builder.body = null;
            return builder.build();
        }
        return httpResponse;
    }

    public static String validateInput(FormField field, String str) {
        Object o;
        try {
            String schemaJson = field.schemaJson;
            if (TextUtils2.isBlank(schemaJson)) {
                return null;
            }
            JSONObject jSONObject = new JSONObject(schemaJson);
            if (str == null || str.length() == 0) {
                if (Equality.equal(field.required, Boolean.TRUE)) {
                    return "请填写" + field.label;
                }
                return null;
            }
            String string2 = jSONObject.optString("type");
            if (string2 != null) {
                switch (string2) {
                    case "boolean":
                        if (!kotlin.collections.CollectionsKt.listOf(new String[]{"true", "false"}).contains(str)) {
                            return "请选择开关状态";
                        }
                        return null;
                    case "number":
                        Double parseDoubleOrNull = kotlin.text.StringsKt.toDoubleOrNull(str);
                        if (parseDoubleOrNull == null || !(Math.abs(parseDoubleOrNull.doubleValue()) <= Double.MAX_VALUE)) {
                            return "请输入有效数字";
                        }
                        if (jSONObject.has("min") && parseDoubleOrNull < jSONObject.getDouble("min")) {
                            return "不能小于 " + jSONObject.getDouble("min");
                        }
                        if (jSONObject.has("max") && parseDoubleOrNull > jSONObject.getDouble("max")) {
                            return "不能大于 " + jSONObject.getDouble("max");
                        }
                        if (jSONObject.has("step")) {
                            double d = (parseDoubleOrNull - jSONObject.optDouble("min", 0.0d)) / jSONObject.getDouble("step");
                            if (Math.abs(d - Math.rint(d)) > 1.0E-8d) {
                                return "请按 " + jSONObject.getDouble("step") + " 递增填写";
                            }
                            return null;
                        }
                        return null;
                    case "select":
                        List options = field.options;
                        if (options.isEmpty()) {
                            return "请选择提供的选项";
                        }
                        Iterator it = options.iterator();
                        while (it.hasNext()) {
                            if (Equality.equal(((EpisodeEntry) it.next()).value, str)) {
                                return null;
                            }
                        }
                        return "请选择提供的选项";
                    case "url":
                        try {
                            HttpUrlBuilder urlBuilder = new HttpUrlBuilder();
                            urlBuilder.parse(null, TextUtils2.trim(str).toString());
                            HttpUrl parse = urlBuilder.build();
                            if (!parse.isHttps && !jSONObject.optBoolean("_allowHttp")) {
                                throw new IllegalArgumentException("Failed requirement.");
                            }
                            if (parse.username.length() != 0 || parse.password.length() != 0) {
                                throw new IllegalArgumentException("Failed requirement.");
                            }
                            o = null;
                        } catch (Throwable th) {
                            o = new Failure(th);
                        }
                        if (Result.exceptionOrNull(o) != null) {
                            return "请输入有效网址";
                        }
                        return null;
                }
            }
            if (str.length() > jSONObject.optInt("maxLength", 1024)) {
                return "内容过长";
            }
            return null;
        } catch (Throwable th2) {
            throw sneakyThrow(th2);
        }
    }

    public static Holder createDefault() {
        return new Holder();
    }

    public static final LinearLayout createSectionHeader(Context context, String str, Task action) {
        str.getClass();
        LinearLayout layout = ViewFactory.createHorizontalRow(context);
        layout.setGravity(16);
        layout.setBaselineAligned(false);
        layout.setTag("audio-section-heading");
        layout.setPadding(ViewFactory.dpToPx(context, 18), 0, ViewFactory.dpToPx(context, 18), 0);
        TextView titleView = ViewFactory.createTextView(context, str, 18.0f, MediaUtils.lightTheme ? -14670805 : Color.rgb(238, 241, 246), true);
        titleView.setGravity(16);
        titleView.setMaxLines(1);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        layout.addView(titleView, new LinearLayout.LayoutParams(0, ViewFactory.dpToPx(context, 48), 1.0f));
        TextView view = ViewFactory.createDefaultTextView(context, "全部  ›", 12.0f, MediaUtils.lightTheme ? -9735298 : Color.rgb(144, 153, 168), 8);
        view.setGravity(17);
        view.setMinimumWidth(ViewFactory.dpToPx(context, 56));
        view.setFocusable(true);
        view.setOnClickListener(new ClickListener(action, (byte) 0));
        ViewAccessibility.markAccessible(view);
        layout.addView(view, new LinearLayout.LayoutParams(ViewFactory.dpToPx(context, 56), ViewFactory.dpToPx(context, 48)));
        return layout;
    }

    public static void requireState(String str, boolean z) throws DanmakuException {
        if (!z) {
            throw DanmakuException.malformedWithCause(str, null);
        }
    }

    public static void checkEntry(Object obj, Object obj2) {
        if (obj == null) {
            throw new NullPointerException("null key in entry: null=" + obj2);
        }
        if (obj2 == null) {
            throw new NullPointerException("null value in entry: " + obj + "=null");
        }
    }

    public static void checkNonNegative(String str, int i) {
        if (i < 0) {
            throw new IllegalArgumentException(new StringBuilder(str).append(" cannot be negative but was: ").append(i).toString());
        }
    }

    public static final void checkParallelism(int i) {
        if (i < 1) {
            Logger2.error(CommonUtils2.appendInt("Expected positive parallelism level, but got ", i));
        }
    }

    public static ByteArrayBody createRequestBody(String str, MediaType mediaType) {
        str.getClass();
        Charset charset = Charsets.UTF_8;
        MediaType mediaType2 = mediaType;
        if (mediaType2 != null) {
            Charset charset2 = mediaType2.charset(null);
            if (charset2 == null) {
                String withCharset = mediaType2 + "; charset=utf-8";
                try {
                    mediaType2 = Compare.parse(withCharset);
                } catch (IllegalArgumentException e) {
                    mediaType2 = null;
                }
            } else {
                charset = charset2;
            }
        }
        byte[] bytes = str.getBytes(charset);
        bytes.getClass();
        int length = bytes.length;
        ArrayUtils.checkOffsetAndCount(bytes.length, 0L, length);
        return new ByteArrayBody(mediaType2, length, bytes);
    }

    public static String getLastPlayInfo(Context context, String str, String str2) {
        Object episode;
        str.getClass();
        str2.getClass();
        try {
            String stored = context.getSharedPreferences("video_quality", 0).getString(sha256Hex(str, str2), "");
            JSONObject jSONObject = new JSONObject(stored == null ? "" : stored);
            int optInt = jSONObject.optInt("w");
            int optInt2 = jSONObject.optInt("h");
            String str3 = (1 > optInt || optInt >= 32769 || 1 > optInt2 || optInt2 >= 32769) ? null : optInt + "×" + optInt2;
            if (str3 == null) {
                episode = null;
            } else {
                String optString = jSONObject.optString("episode");
                optString.getClass();
                if (TextUtils2.isBlank(optString)) {
                    optString = null;
                }
                episode = "上次实播 " + str3 + (optString != null ? " · " + optString : "");
            }
        } catch (Throwable th) {
            episode = new Failure(th);
        }
        if (episode instanceof Failure) {
            return null;
        }
        return (String) episode;
    }

    public static final TextView createButton(Context context, String str, boolean z, Task action) {
        str.getClass();
        TextView view = ViewFactory.createTextView(context, str, 13.0f, z ? MediaUtils.lightTheme ? -1 : MediaUtils.backgroundColor() : MediaUtils.primaryTextColor(), z);
        view.setGravity(17);
        view.setTextColor(new ColorStateList(new int[][]{new int[]{-16842910}, new int[0]}, new int[]{MediaUtils.lightTheme ? -9142904 : -6642510, z ? MediaUtils.lightTheme ? -1 : MediaUtils.backgroundColor() : MediaUtils.primaryTextColor()}));
        view.setMinHeight(ViewFactory.dpToPx(context, 48));
        view.setPadding(ViewFactory.dpToPx(context, 14), ViewFactory.dpToPx(context, 10), ViewFactory.dpToPx(context, 14), ViewFactory.dpToPx(context, 10));
        Context context2 = view.getContext();
        context2.getClass();
        view.setBackground(createRippleBackground(context2, z));
        view.setFocusable(true);
        view.setOnClickListener(new ClickListener(action, (byte) 4));
        ViewAccessibility.markAccessible(view);
        return view;
    }

    public static final void setLeadingIcon(TextView textView, String str) {
        String replace = TextUtils2.replace(textView.getText().toString(), "\ufffc");
        int sizeOf = ViewFactory.dpToPx(textView.getContext(), 17);
        IconView iconDrawable = new IconView(Objects.requireNonNull(textView.getContext()), str, textView.getCurrentTextColor());
        iconDrawable.layout(0, 0, sizeOf, sizeOf);
        IconSpan span = new IconSpan(sizeOf, replace, textView, iconDrawable);
        textView.setCompoundDrawablesRelative(null, null, null, null);
        SpannableString spannableString = new SpannableString("\ufffc" + replace);
        spannableString.setSpan(span, 0, 1, 33);
        textView.setText(spannableString);
        textView.setContentDescription(replace);
    }

    public static final RippleDrawable createRippleBackground(Context context, boolean z) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{-16842910}, createRoundedBackground(context, z, true));
        stateListDrawable.addState(new int[0], createRoundedBackground(context, z, false));
        return new RippleDrawable(ColorStateList.valueOf(MediaUtils.lightTheme ? 540040874 : 1090519039), stateListDrawable, null);
    }

    public static final GradientDrawable createRoundedBackground(Context context, boolean z, boolean z2) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(ViewFactory.dpToPx(context, 14));
        gradientDrawable.setColor(z2 ? MediaUtils.lightTheme ? 544901014 : 411011478 : z ? MediaUtils.lightTheme ? -14457675 : Color.rgb(166, 201, 255) : MediaUtils.lightTheme ? 1358954495 : 620756991);
        gradientDrawable.setStroke(ViewFactory.dpToPx(context, 1), z2 ? 612338070 : MediaUtils.lightTheme ? 811626624 : 956301311);
        return gradientDrawable;
    }

    public static boolean supportsHdr(Context context) {
        Display display;
        DisplayManager displayManager = (DisplayManager) context.getSystemService("display");
        if (displayManager != null) {
            display = displayManager.getDisplay(0);
        } else {
            display = null;
        }
        if (display == null || !display.isHdr()) {
            return false;
        }
        Display.HdrCapabilities hdrCapabilitiesOf = ConcurrentUtils.hdrCapabilitiesOf(display);
        if (hdrCapabilitiesOf == null) {
            return false;
        }
        for (int i : ConcurrentUtils.supportedHdrTypesOf(hdrCapabilitiesOf)) {
            if (i == 1) {
                return true;
            }
        }
        return false;
    }

    public static InvocationHandler loadWebViewFactory() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        ClassLoader webViewClassLoader;
        if (Build.VERSION.SDK_INT >= 28) {
            webViewClassLoader = WebView.getWebViewClassLoader();
        } else {
            Object factory;
            try {
                Method declaredMethod = WebView.class.getDeclaredMethod("getFactory", null);
                declaredMethod.setAccessible(true);
                factory = declaredMethod.invoke(null, null);
            } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
                ErrorReporter.reportError(e);
                return null;
            }
            webViewClassLoader = factory.getClass().getClassLoader();
        }
        return (InvocationHandler) Class.forName("org.chromium.support_lib_glue.SupportLibReflectionUtil", false, webViewClassLoader).getDeclaredMethod("createWebViewProviderFactory", null).invoke(null, null);
    }

    public static TlsVersion parseTlsVersion(String str) {
        str.getClass();
        switch (str.hashCode()) {
            case -503070503:
                if (str.equals("TLSv1.1")) {
                    return TlsVersion.TLS_1_1;
                }
                break;
            case -503070502:
                if (str.equals("TLSv1.2")) {
                    return TlsVersion.TLS_1_2;
                }
                break;
            case -503070501:
                if (str.equals("TLSv1.3")) {
                    return TlsVersion.TLS_1_3;
                }
                break;
            case 79201641:
                if (str.equals("SSLv3")) {
                    return TlsVersion.SSL_3_0;
                }
                break;
            case 79923350:
                if (str.equals("TLSv1")) {
                    return TlsVersion.TLS_1_0;
                }
                break;
        }
        Logger2.error("Unexpected TLS version: ".concat(str));
        return null;
    }

    public static Handshake createHandshake(SSLSession sSLSession) {
        List list;
        ListSource listSource;
        List emptyList = EmptyList.j;
        String cipherSuite = sSLSession.getCipherSuite();
        if (cipherSuite == null) {
            Logger2.error("cipherSuite == null");
            return null;
        }
        if (!cipherSuite.equals("TLS_NULL_WITH_NULL_NULL") && !cipherSuite.equals("SSL_NULL_WITH_NULL_NULL")) {
            CipherSuite forJavaName = CipherSuite.Companion.forJavaName(cipherSuite);
            String protocol = sSLSession.getProtocol();
            if (protocol == null) {
                Logger2.error("tlsVersion == null");
                return null;
            }
            if (!"NONE".equals(protocol)) {
                TlsVersion forJavaName2 = parseTlsVersion(protocol);
                try {
                    Certificate[] peerCertificates = sSLSession.getPeerCertificates();
                    List asList = peerCertificates != null ? ArrayUtils.asList(Arrays.copyOf(peerCertificates, peerCertificates.length)) : emptyList;
                    listSource = new ListSource(asList, (byte) 0);
                    list = asList;
                } catch (SSLPeerUnverifiedException unused) {
                    list = emptyList;
                    listSource = new ListSource(list, (byte) 0);
                }
                Certificate[] localCertificates = sSLSession.getLocalCertificates();
                return new Handshake(forJavaName2, forJavaName, localCertificates != null ? ArrayUtils.asList(Arrays.copyOf(localCertificates, localCertificates.length)) : emptyList, listSource);
            }
            ErrorReporter.report("tlsVersion == NONE");
            return null;
        }
        ErrorReporter.report("cipherSuite == ".concat(cipherSuite));
        return null;
    }

    public static int getBitrateForLevel(int i) {
        if (i != 20) {
            if (i != 30) {
                switch (i) {
                    case 5:
                        return 80000;
                    case 6:
                        break;
                    case 7:
                        return 192000;
                    case 8:
                        return 2250000;
                    case 9:
                        return 40000;
                    case 10:
                        return 100000;
                    case 11:
                        return 16000;
                    case 12:
                        return 7000;
                    default:
                        switch (i) {
                            case 14:
                                return 3062500;
                            case 15:
                                return 8000;
                            case 16:
                                return 256000;
                            case 17:
                                return 336000;
                            case 18:
                                return 768000;
                            default:
                                return -2147483647;
                        }
                }
                return 768000;
            }
            return 2250000;
        }
        return 63750;
    }

    public static final EditText createEditText(Context context, String str) {
        context.getClass();
        EditText editText = new EditText(context);
        editText.setHint(str);
        editText.setTextSize(14.0f);
        editText.setSingleLine();
        editText.setTextColor(MediaUtils.lightTheme ? -14670805 : Color.rgb(238, 241, 246));
        editText.setHintTextColor(MediaUtils.lightTheme ? -9735298 : Color.rgb(144, 153, 168));
        editText.setPadding(ViewFactory.dpToPx(context, 14), 0, ViewFactory.dpToPx(context, 14), 0);
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_focused}, createInputBackground(context, true));
        stateListDrawable.addState(new int[0], createInputBackground(context, false));
        editText.setBackground(stateListDrawable);
        return editText;
    }

    public static final GradientDrawable createInputBackground(Context context, boolean z) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(MediaUtils.lightTheme ? -1052171 : -15065305);
        gradientDrawable.setCornerRadius(ViewFactory.dpToPx(context, 14));
        if (z) {
            int dip = ViewFactory.dpToPx(context, 1);
            if (dip < 1) {
                dip = 1;
            }
            gradientDrawable.setStroke(dip, MediaUtils.lightTheme ? -14457675 : Color.rgb(166, 201, 255));
        }
        return gradientDrawable;
    }

    public static final TextView createLabel(Context context, String str) {
        context.getClass();
        TextView view = ViewFactory.createTextView(context, str, 12.0f, MediaUtils.lightTheme ? -9735298 : Color.rgb(144, 153, 168), true);
        view.setPadding(ViewFactory.dpToPx(context, 4), ViewFactory.dpToPx(context, 14), 0, ViewFactory.dpToPx(context, 8));
        return view;
    }

    public static boolean isEndToEndHeader(String str) {
        return !"Connection".equalsIgnoreCase(str) && !"Keep-Alive".equalsIgnoreCase(str) && !"Proxy-Authenticate".equalsIgnoreCase(str) && !"Proxy-Authorization".equalsIgnoreCase(str) && !"TE".equalsIgnoreCase(str) && !"Trailers".equalsIgnoreCase(str) && !"Transfer-Encoding".equalsIgnoreCase(str) && !"Upgrade".equalsIgnoreCase(str);
    }

    // Preference key: hex SHA-256 of both parts joined by a NUL character.
    public static String sha256Hex(String str, String str2) throws IOException, NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        byte[] bytes = (str + "\u0000" + str2).getBytes(Charsets.UTF_8);
        bytes.getClass();
        byte[] digest2 = digest.digest(bytes);
        digest2.getClass();
        StringBuilder sb = new StringBuilder();
        ((Appendable) sb).append((CharSequence) "");
        int i = 0;
        for (byte b : digest2) {
            i++;
            if (i > 1) {
                ((Appendable) sb).append((CharSequence) "");
            }
            ((Appendable) sb).append((CharSequence) String.format("%02x", Arrays.copyOf(new Object[]{Byte.valueOf(b)}, 1)));
        }
        ((Appendable) sb).append((CharSequence) "");
        return sb.toString();
    }

    public static void savePlayResult(Context context, String str, String str2, boolean z) {
        try {
            context.getClass();
            str.getClass();
            if (TextUtils2.isBlank(str) || TextUtils2.isBlank(str2)) {
                return;
            }
            SharedPreferences sharedPreferences = context.getSharedPreferences("video_quality", 0);
            String sha256Hex = sha256Hex(str, str2);
            Object jSONObject;
            try {
                String stored = sharedPreferences.getString(sha256Hex, "");
                jSONObject = new JSONObject(stored != null ? stored : "");
            } catch (Throwable th) {
                jSONObject = new Failure(th);
            }
            if (Result.exceptionOrNull(jSONObject) != null) {
                jSONObject = new JSONObject();
            }
            JSONObject jSONObject2 = (JSONObject) jSONObject;
            if (!sharedPreferences.contains(sha256Hex)) {
                Iterable all = sharedPreferences.getAll().entrySet();
                ArrayList arrayList = new ArrayList();
                for (Object obj : all) {
                    if (!Equality.equal(((Map.Entry) obj).getKey(), "selection")) {
                        arrayList.add(obj);
                    }
                }
                List sorted = kotlin.collections.CollectionsKt.sortedWith(arrayList, new Comparator2((byte) 11));
                // Drop the first entries so that at most 127 stay stored.
                int size = sharedPreferences.getAll().size() - 127;
                if (size < 0) {
                    size = 0;
                }
                for (Map.Entry entry : (List<Map.Entry>) kotlin.collections.CollectionsKt.take(sorted, size)) {
                    sharedPreferences.edit().remove((String) entry.getKey()).apply();
                }
            }
            jSONObject2.put("ok", z).put("time", System.currentTimeMillis()).put("media", str).put("group", str2);
            if (z) {
                jSONObject2.put("successAt", System.currentTimeMillis());
            }
            sharedPreferences.edit().putString(sha256Hex, jSONObject2.toString()).apply();
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    public static String getCandidate(Context context, String str, String str2, String str3) {
        Object episode;
        str.getClass();
        str2.getClass();
        str3.getClass();
        try {
            String stored = context.getSharedPreferences("video_quality", 0).getString(sha256Hex(str, str2), "");
            JSONObject jSONObject = new JSONObject(stored == null ? "" : stored);
            if (str3.length() <= 100 && Equality.equal(jSONObject.optString("episode"), str3)) {
                episode = jSONObject.optString("candidate");
            } else {
                episode = "";
            }
        } catch (Throwable th) {
            episode = new Failure(th);
        }
        if (episode instanceof Failure) {
            return "";
        }
        return (String) episode;
    }

    public DecodeResult decode(DecodeRequest decodeRequest) {
        ByteBuffer byteBuffer = decodeRequest.buffer;
        byteBuffer.getClass();
        Checks.checkGuard(byteBuffer.position() == 0 && byteBuffer.hasArray() && byteBuffer.arrayOffset() == 0);
        return decodeBuffer(decodeRequest, byteBuffer);
    }

    public abstract DecodeResult decodeBuffer(DecodeRequest decodeRequest, ByteBuffer byteBuffer);

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
