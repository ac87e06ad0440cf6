/*
 * Classifies imported source text and turns it into an ImportDocument. The result is either one
 * detected SourceType or a list of ImportRequest entries for collection manifests. parseSource
 * first rejects scripts flagged by findUnsupportedHost and handles encrypted scripts early. It
 * then enforces a 2 MB cap, tries to read the text as a JSON object and picks a branch by which
 * keys are present, falling back to prefix checks for M3U, markup and widget scripts. Most
 * rejections log through Logger2.error and return null, while thrown exceptions are rethrown
 * unchanged through sneakyThrow.
 */
package unnamed;

import java.net.URI;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SourceParser {
    /**
     * Maps the lowercased "type" field of a sources-manifest entry to a SourceType, with both
     * "vod" and "xml" giving VOD; a key missing from this map yields null and makes the entry
     * unsupported.
     */
    public static final Map sourceTypes = kotlin.collections.MapsKt.mapOf(
            new kotlin.Pair("json", SourceType.JSON),
            new kotlin.Pair("js", SourceType.JS),
            new kotlin.Pair("vod", SourceType.VOD),
            new kotlin.Pair("xml", SourceType.VOD),
            new kotlin.Pair("m3u", SourceType.M3U),
            new kotlin.Pair("podcast", SourceType.PODCAST),
            new kotlin.Pair("radio", SourceType.RADIO)
    );

    /**
     * One compiled pattern per XPTV entry-point function, built in the static block below and read
     * by findUnsupportedHost.
     */
    public static final ArrayList scriptPatterns;

    /**
     * Collections above 100 items are reported through Logger2.error; counts up to 100, including
     * 0, return without any effect.
     */
    public static void checkItemLimit(int count) {
        if (count <= 100) return;
        Logger2.error("来源合集共 " + count + " 项，最多支持 100 项，请拆分后导入");
    }

    /**
     * The category is the kind the user picked, or AUTO to accept whatever is detected; it is only
     * compared against single-kind results, not against collection entries.
     */
    public static ImportDocument parseSource(String rawContent, String sourceUrl, SourceType category) {
        try {
            // These getClass calls fail with a NullPointerException on any null argument before
            // any parsing starts.
            rawContent.getClass();
            sourceUrl.getClass();
            category.getClass();
            // With checkContent false only the two prefix markers are checked, so the
            // function-pattern scan is skipped here.
            String unsupportedHost = findUnsupportedHost(rawContent, false);
            if (unsupportedHost != null) {
                throw new IllegalStateException("已停止支持 " + unsupportedHost + " 脚本".toString());
            }
            // A leading or trailing BOM, space, tab or line break is trimmed, so the prefix checks
            // below see the first real character.
            String cleanText = kotlin.text.StringsKt.trim(rawContent, new char[]{'\uFEFF', ' ', '\n', '\r', '\t'});
            byte[] bytes;
            // Encrypted scripts return before the size check, so the 2 MB limit is not applied to
            // them.
            if (EncryptedScripts.isEncrypted(cleanText)) {
                EncryptedScripts.decodePayload(rawContent);
                // AUTO, JS, PODCAST and RADIO all accept an encrypted script, and it is always
                // reported as JS.
                if (java.util.Arrays.asList(new SourceType[]{SourceType.AUTO, SourceType.JS, SourceType.PODCAST, SourceType.RADIO}).contains(category)) {
                    return new ImportDocument(SourceType.JS, null, 0, null, 14);
                }
                Logger2.error("内容识别为 JS 内容源，与选择的类别不一致");
                return null;
            }
            bytes = cleanText.getBytes(java.nio.charset.StandardCharsets.UTF_8);
            bytes.getClass();
            // 2097152 is 2 × 1024 × 1024, measured on the UTF-8 bytes of the trimmed text, so
            // multi-byte characters count more than once.
            if (bytes.length > 2097152) {
                Logger2.error("文件超过 2 MB 限制");
                return null;
            }
            JSONObject root;
            // A parse failure turns into a null root rather than an error, so malformed JSON falls
            // through to the text-based checks further down.
            if (StringUtils2.startsWith(cleanText, '{')) {
                Object parsed;
                try {
                    parsed = new JSONObject(cleanText);
                } catch (Throwable th) {
                    parsed = new ResultFailure(th);
                }
                if (parsed instanceof ResultFailure) {
                    parsed = null;
                }
                root = (JSONObject) parsed;
            } else {
                root = null;
            }
            ImportDocument importDocument;
            // Branches are tried in a fixed order, and the first key that matches wins: sources,
            // vods, widgets, then the vod_node and class shapes.
            if (root != null && root.has("sources")) {
                Number versionNumber;
                Object optValue = root.opt("version");
                // A missing version counts as 1; a string such as "1" is not a Number and is
                // rejected, while 1 or 1.0 both pass.
                if (optValue == null) optValue = 1;
                versionNumber = optValue instanceof Number ? (Number) optValue : null;
                if (versionNumber == null || versionNumber.doubleValue() != 1.0d) {
                    Logger2.error("该来源清单版本暂不支持，请更新应用");
                    return null;
                }
                JSONArray sourcesArray = root.getJSONArray("sources");
                checkItemLimit(sourcesArray.length());
                ArrayList sourceObjects = CoroutineUtil.jsonArrayToList(sourcesArray);
                ArrayList requests = new ArrayList(CollectionUtils2.sizeOrDefault(sourceObjects, 10));
                for (Object item : sourceObjects) {
                    JSONObject sourceObject = (JSONObject) item;
                    String typeValue = StringUtils2.trim(CoroutineUtil.optString(sourceObject, "type", "")).toString().toLowerCase(Locale.ROOT);
                    typeValue.getClass();
                    SourceType sourceType = (SourceType) sourceTypes.get(typeValue);
                    String unsupportedReason;
                    Object resolvedUrl;
                    try {
                        // A URL that cannot be resolved becomes an empty string, which the reason
                        // checks below turn into an invalid-address entry instead of an exception.
                        resolvedUrl = RegexUtil.resolveUrl(CoroutineUtil.optString(sourceObject, "url", ""), sourceUrl);
                    } catch (Throwable th) {
                        resolvedUrl = new ResultFailure(th);
                    }
                    if (resolvedUrl instanceof ResultFailure) {
                        resolvedUrl = "";
                    }
                    String url = (String) resolvedUrl;
                    String logo = CoroutineUtil.optString(sourceObject, "logo", "");
                    String logoUrl;
                    if (StringUtils2.isBlank(logo)) {
                        logoUrl = "";
                    } else {
                        Object resolvedLogo;
                        try {
                            URI uri = new URI(logo);
                            // Resolution against the base is used when a base exists or the logo
                            // is absolute; for example, logo "icons/a.png" with an empty base
                            // keeps "icons/a.png", while "/a.png" is still passed to resolveUrl.
                            if (!StringUtils2.isBlank(sourceUrl) || !(uri.getScheme() == null && uri.getRawAuthority() == null)) {
                                resolvedLogo = RegexUtil.resolveUrl(logo, sourceUrl);
                            } else {
                                String path;
                                path = uri.getPath();
                                if (path == null || StringUtils2.isBlank(path)) {
                                    resolvedLogo = RegexUtil.resolveUrl(logo, sourceUrl);
                                } else {
                                    path = uri.getPath();
                                    path.getClass();
                                    // Relative logo paths are kept as-is when there is no base address
                                    if (!kotlin.text.StringsKt.startsWith(path, "/", false)) {
                                        resolvedLogo = logo;
                                    } else {
                                        resolvedLogo = RegexUtil.resolveUrl(logo, sourceUrl);
                                    }
                                }
                            }
                        } catch (Throwable th) {
                            resolvedLogo = new ResultFailure(th);
                        }
                        if (resolvedLogo instanceof ResultFailure) {
                            resolvedLogo = "";
                        }
                        logoUrl = (String) resolvedLogo;
                    }
                    // Reasons are checked in this order, so the first failure wins: disabled,
                    // blank URL, a logo given but resolved to blank, then an unknown type, with
                    // "py" getting its own message.
                    if (!sourceObject.optBoolean("enabled", true)) {
                        unsupportedReason = "已停用";
                    } else if (StringUtils2.isBlank(url)) {
                        unsupportedReason = "地址无效";
                    } else if (StringUtils2.isBlank(logo) || !StringUtils2.isBlank(logoUrl)) {
                        if (sourceType == null) {
                            unsupportedReason = typeValue.equals("py") ? "Python 尚未接入" : "当前版本暂不支持 ".concat(typeValue);
                        } else {
                            unsupportedReason = "";
                        }
                    } else {
                        unsupportedReason = "图标地址无效";
                    }
                    // The SourceType is passed only when no reason was set, so a rejected entry
                    // carries a null type alongside its reason text.
                    requests.add(new ImportRequest(CoroutineUtil.optString(sourceObject, "name", "未命名来源"), url,
                            StringUtils2.isBlank(unsupportedReason) ? sourceType : null, unsupportedReason,
                            logoUrl, typeValue));
                }
                importDocument = new ImportDocument(null, requests, 0, null, 13);
            } else if (root != null && root.has("vods")) {
                checkItemLimit(root.getJSONArray("vods").length());
                JSONArray vodsArray = root.getJSONArray("vods");
                vodsArray.getClass();
                ArrayList vodObjects = CoroutineUtil.jsonArrayToList(vodsArray);
                ArrayList vodRequests = new ArrayList(CollectionUtils2.sizeOrDefault(vodObjects, 10));
                for (Object item : vodObjects) {
                    JSONObject vodObject = (JSONObject) item;
                    // Numeric types 0 and 1 map to VOD, 8 to JSON and 11 to M3U; a missing type
                    // reads as -1 and, like any other value, leaves the entry unsupported.
                    int optInt = vodObject.optInt("type", -1);
                    SourceType sourceType;
                    if (optInt == 0 || optInt == 1) {
                        sourceType = SourceType.VOD;
                    } else if (optInt == 8) {
                        sourceType = SourceType.JSON;
                    } else if (optInt == 11) {
                        sourceType = SourceType.M3U;
                    } else {
                        sourceType = null;
                    }
                    Object resolvedUrl;
                    try {
                        resolvedUrl = RegexUtil.resolveUrl(CoroutineUtil.optString(vodObject, "url", ""), sourceUrl);
                    } catch (Throwable th) {
                        resolvedUrl = new ResultFailure(th);
                    }
                    if (resolvedUrl instanceof ResultFailure) {
                        resolvedUrl = "";
                    }
                    String url = (String) resolvedUrl;
                    String unsupportedReason2;
                    // Order matters: a blank URL is reported before a custom userAgent, and both
                    // are reported before an unknown type.
                    if (StringUtils2.isBlank(url)) {
                        unsupportedReason2 = "地址无效";
                    } else if (!StringUtils2.isBlank(CoroutineUtil.optString(vodObject, "userAgent", ""))) {
                        unsupportedReason2 = "暂不支持合集自定义 User-Agent";
                    } else if (sourceType == null) {
                        unsupportedReason2 = "暂不支持此格式";
                    } else {
                        unsupportedReason2 = "";
                    }
                    vodRequests.add(new ImportRequest(CoroutineUtil.optString(vodObject, "title", "未命名来源"), url,
                            unsupportedReason2.length() == 0 ? sourceType : null, unsupportedReason2, 48));
                }
                int size = vodObjects.size() - vodObjects.size();
                // The length of an optional icons array is added to the third ImportDocument
                // argument; without that array it adds 0.
                JSONArray optJSONArray = root.optJSONArray("icons");
                importDocument = new ImportDocument(null, vodRequests, size + (optJSONArray != null ? optJSONArray.length() : 0), null, 9);
            } else if (root != null && root.has("widgets")) {
                checkItemLimit(root.getJSONArray("widgets").length());
                JSONArray widgetsArray = root.getJSONArray("widgets");
                widgetsArray.getClass();
                ArrayList widgetObjects = CoroutineUtil.jsonArrayToList(widgetsArray);
                ArrayList widgetRequests = new ArrayList(CollectionUtils2.sizeOrDefault(widgetObjects, 10));
                for (Object item : widgetObjects) {
                    JSONObject widgetObject = (JSONObject) item;
                    // The title falls back to the id, then to a default label; unlike the other
                    // branches, a URL that fails to resolve here is not caught, so it aborts the
                    // whole parse.
                    widgetRequests.add(new ImportRequest(
                            CoroutineUtil.optString(widgetObject, "title",
                                    CoroutineUtil.optString(widgetObject, "id", "未命名模块")),
                            RegexUtil.resolveUrl(CoroutineUtil.optString(widgetObject, "url", ""), sourceUrl),
                            SourceType.JS, null, 56));
                }
                importDocument = new ImportDocument(null, widgetRequests, 0, null, 13);
            } else if (root != null && root.has("vod_node") && root.has("category")) {
                importDocument = new ImportDocument(SourceType.JSON, null, 0, null, 14);
            } else if (root != null && root.has("class") && root.has("list")) {
                importDocument = new ImportDocument(SourceType.VOD, null, 0, null, 14);
            } else if (kotlin.text.StringsKt.startsWith(cleanText, "#EXTM3U", false)) {
                IconUrlCodec playlistPattern = M3uPlaylist.ATTRIBUTE_PATTERN;
                M3uPlaylist playlist = M3uPlaylist.parse(cleanText, sourceUrl, false);
                List channels = playlist.channels;
                String title = playlist.title;
                int count = channels.size();
                ArrayList channelNames = new ArrayList(CollectionUtils2.sizeOrDefault(channels, 10));
                Iterator iterator = channels.iterator();
                while (iterator.hasNext()) {
                    channelNames.add(((ChannelDetails) iterator.next()).name);
                }
                int distinctCount = CollectionOps.toSet(CollectionOps.distinct(channelNames)).size();
                int skipped = playlist.skipped;
                PlaylistSummary summary = new PlaylistSummary(title, count, distinctCount, skipped);
                importDocument = new ImportDocument(SourceType.M3U, null, 0, summary, 6);
            } else if (kotlin.text.StringsKt.startsWith(cleanText, "<", false)) {
                // Any text starting with "<" goes through parseSourceResponse first, so an
                // exception from it propagates out of parseSource instead of producing a VOD
                // result.
                MediaUtils.parseSourceResponse(cleanText);
                importDocument = new ImportDocument(SourceType.VOD, null, 0, null, 14);
            } else if (StringUtils2.contains(cleanText, "WidgetMetadata", false) || StringFormat.matches("\\bBelsaRa\\s*\\.\\s*define\\s*\\(", cleanText)) {
                importDocument = new ImportDocument(SourceType.JS, null, 0, null, 14);
            } else {
                Logger2.error("未识别的内容，请选择网页规则、JS 脚本、VOD 接口、M3U 直播或来源合集");
                return null;
            }
            // Only single-kind results are compared with the chosen category; for example, picking
            // M3U for content detected as VOD logs a mismatch and returns null.
            if (importDocument.entries == null && category != SourceType.AUTO && importDocument.kind != category) {
                SourceType detectedKind = importDocument.kind;
                // JS content may also be imported as a podcast or radio source
                if (detectedKind != SourceType.JS || !java.util.Arrays.asList(new SourceType[]{SourceType.PODCAST, SourceType.RADIO}).contains(category)) {
                    Logger2.error("内容识别为" + (detectedKind != null ? detectedKind.label : null) + "，与选择的类别不一致");
                    return null;
                }
            }
            return importDocument;
        } catch (Throwable thrown) {
            // Checked exceptions leave unchanged through sneakyThrow; the throw keyword only lets
            // the compiler see that this path never returns.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Trims the text and returns an empty string when nothing is left; otherwise it resolves the
     * value through resolveUrl with an empty base.
     */
    public static String cleanText(String text) {
        text.getClass();
        String result = StringUtils2.trim(text).toString();
        if (StringUtils2.isBlank(result)) {
            return "";
        }
        return RegexUtil.resolveUrl(result, "");
    }

    /**
     * Returns the name of a script host that is no longer accepted, or null when the text passes.
     */
    public static String findUnsupportedHost(String text, boolean checkContent) {
        text.getClass();
        String content = kotlin.text.StringsKt.trim(text, new char[]{'\uFEFF', ' ', '\n', '\r', '\t'});
        // REXENC matches only as a whole leading token: followed by the end of the text or by
        // whitespace, so "REXENCX" is not flagged.
        if (kotlin.text.StringsKt.startsWith(content, "REXENC", false) &&
                (6 >= content.length() || ControlUtils.isWhitespaceOrSpace(content.charAt(6)))) {
            return "REXENC";
        }
        if (kotlin.text.StringsKt.startsWith(content, "// Compatibility host for the getConfig/getCards/getTracks/getPlayinfo contract.", false)) {
            return "XPTV";
        }
        // The content scan runs only when requested, and only for text that mentions getConfig
        // without WidgetMetadata.
        if (checkContent && StringUtils2.contains(content, "getConfig", false) && !StringUtils2.contains(content, "WidgetMetadata", false)) {
            ArrayList list = scriptPatterns;
            // A script is treated as XPTV only when it declares every entry-point function
            boolean allMatch = true;
            if (list == null || !list.isEmpty()) {
                for (Object next : list) {
                    IconUrlCodec regexPattern = (IconUrlCodec) next;
                    regexPattern.getClass();
                    // Only classic declarations such as "function getCards(" match; a script
                    // defining one of them as an arrow function fails this test and returns null.
                    if (!regexPattern.pattern.matcher(content).find()) {
                        allMatch = false;
                        break;
                    }
                }
            }
            if (allMatch) {
                // A BelsaRa.define call marks the script as the supported format even when every
                // XPTV function is present.
                if (!StringFormat.matches("\\bBelsaRa\\s*\\.\\s*define\\s*\\(", content)) {
                    return "XPTV";
                }
                return null;
            }
        }
        return null;
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        Iterable functionNames;
        // The four names are turned into word-bounded patterns such as
        // \bfunction\s+getTracks\s*\(, allowing any whitespace before the parenthesis.
        functionNames = java.util.Arrays.asList(new String[]{"getConfig", "getCards", "getTracks", "getPlayinfo"});
        ArrayList patterns;
        int expectedSize;
        expectedSize = CollectionUtils2.sizeOrDefault(functionNames, 10);
        patterns = new ArrayList(expectedSize);
        for (String functionName : (Iterable<String>) functionNames) {
            patterns.add(new IconUrlCodec("\\bfunction\\s+" + functionName + "\\s*\\("));
        }
        scriptPatterns = patterns;
    }
}
