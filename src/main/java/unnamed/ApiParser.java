/*
 * Turns provider JSON into app models and provides a few standalone helpers. parseVodDetail reads
 * one VOD object into a MediaDetailState: an entry with title, subtitle, cover and score, plus
 * details built from episode groups split out of the play-from and play-url fields, a description
 * and ratings. stripCredentials rejects URLs with embedded credentials and otherwise rebuilds them
 * without the listed query parameters or the fragment. parseModuleManifest checks a module
 * manifest's id and required interface version before building a WidgetManifest. getOrCreateKey
 * returns an AES key from the Android keystore, creating it on first use, and the interface
 * callbacks do nothing.
 */
package unnamed;

import android.security.keystore.KeyGenParameterSpec;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.nodes.Document;
import org.jsoup.parser.Parser;

import kotlin.text.StringsKt;
import kotlin.collections.CollectionsKt;

public final class ApiParser implements ApiInterface, Closeable2 {

    /**
     * Returns null after logging when vod_id is blank; every other field falls back to an empty
     * string, so a missing key never fails the parse.
     */
    public static MediaDetailState parseVodDetail(JSONObject object) {
        // Fails fast with a NullPointerException on a null object.
        object.getClass();
        String id = CoroutineUtil.getString(object, "vod_id", "");
        if (!StringUtils2.isBlank(id)) {
            String rawTitle = CoroutineUtil.getString(object, "vod_name", "");
            String title;
            if (StringUtils2.isBlank(rawTitle)) {
                title = "";
            } else {
                title = rawTitle;
            }

            // The Douban score is trimmed before parsing, and a non-number gives null, which ends
            // as an empty score.
            Number doubanNumber = StringsKt.toDoubleOrNull(StringUtils2.trim(CoroutineUtil.getString(object, "vod_douban_score", "")).toString());
            String doubanScore;
            if (doubanNumber != null) {
                double doubanValue = doubanNumber.doubleValue();
                // Keeps only finite values in (0, 10]: 8.2 is kept, while 0, -1, 10.5, NaN and
                // infinity are all dropped.
                if (!(Math.abs(doubanValue) <= Double.MAX_VALUE) || !(doubanValue > 0.0) || !(doubanValue <= 10.0)) {
                    doubanNumber = null;
                }

                if (doubanNumber != null) {
                    double validDouban = doubanNumber.doubleValue();
                    doubanScore = String.format(Locale.ROOT, "",
                            Arrays.copyOf(new Object[]{Double.valueOf(validDouban)}, 1));
                } else {
                    doubanScore = null;
                }
            } else {
                doubanScore = null;
            }

            if (doubanScore == null) {
                doubanScore = "";
            }

            String score;
            // vod_score is used only when no usable Douban score exists, and only if it parses to
            // a number above zero, so "0" or "abc" leaves the score empty. Unlike the Douban
            // value, it is kept as written, untrimmed and unformatted.
            if (StringUtils2.isBlank(doubanScore)) {
                String vodScore = CoroutineUtil.getString(object, "vod_score", "");
                Double parsedScore = StringsKt.toDoubleOrNull(vodScore);
                if (!((parsedScore != null ? parsedScore.doubleValue() : 0.0) > 0.0)) {
                    vodScore = null;
                }

                score = vodScore == null ? "" : vodScore;
            } else {
                score = doubanScore;
            }

            String scoreSource;
            // Chooses between three cases: a Douban score, some other score, or no score.
            if (!StringUtils2.isBlank(doubanScore)) {
                scoreSource = "";
            } else if (!StringUtils2.isBlank(score)) {
                scoreSource = "";
            } else {
                scoreSource = "";
            }

            // Blank candidates are filtered out below, so the joined subtitle never contains empty
            // segments.
            Iterable parts = CollectionUtils.listOf(new String[]{
                    CoroutineUtil.getString(object, "", ""),
                    CoroutineUtil.getString(object, "", ""),
                    CoroutineUtil.getString(object, "vod_remarks", "")
            });
            ArrayList nonBlankParts = new ArrayList<>();
            for (Object part : parts) {
                if (!StringUtils2.isBlank((String) part)) {
                    nonBlankParts.add(part);
                }
            }

            String subtitle = CollectionUtils.joinToString(nonBlankParts, "", null, null, null, 62);
            String cover = CoroutineUtil.getString(object, "vod_pic", "");
            MediaEntry entry = new MediaEntry(id, "", title, subtitle, id, cover, score, scoreSource, false, 522240);
            // Source names and URL groups are parallel lists split on "$$$", so the URL group at
            // index i is named by the source name at the same index.
            List sourceNames = StringUtils2.split(CoroutineUtil.getString(object, "vod_play_from", ""), new String[]{"$$$"});
            Iterable sourceUrls = StringUtils2.split(CoroutineUtil.getString(object, "vod_play_url", ""), new String[]{"$$$"});
            ArrayList groups = new ArrayList<>();
            int groupIndex = 0;

            // Each URL group becomes one WebRuleGroup, and a group with no valid episode is
            // dropped. The index still advances for a dropped group, so later groups keep their
            // matching names.
            for (Object groupUrls : sourceUrls) {
                int groupNumber = groupIndex + 1;
                // Guards against the index overflowing past Integer.MAX_VALUE.
                if (groupIndex < 0) {
                    CollectionUtils.throwIndexOverflow();
                    throw null;
                }

                // The episodes of one line are '#'-separated, each entry "name$url".
                Iterable entryTexts = StringUtils2.splitOnChars((String) groupUrls, new char[]{'#'}, 6);
                ArrayList episodes = new ArrayList<>();
                int episodeIndex = 0;

                for (Object entryObject : entryTexts) {
                    int episodeNumber = episodeIndex + 1;
                    if (episodeIndex < 0) {
                        CollectionUtils.throwIndexOverflow();
                        throw null;
                    }

                    String entryText = (String) entryObject;
                    Category episode;
                    if (!StringUtils2.isBlank(entryText)) {
                        int separator = StringUtils2.indexOf(entryText, '$', 0, 6);
                        String episodeName;
                        if (separator >= 0) {
                            episodeName = entryText.substring(0, separator);
                        } else {
                            episodeName = StringFormat.surround("", episodeNumber, "");
                        }

                        if (separator >= 0) {
                            separator++;
                            entryText = entryText.substring(separator);
                        }

                        // Parse the entry as an HTML body fragment; its text is the entry with
                        // its HTML entities decoded, which is what the URL is read from.
                        Document document = Parser.parseBodyFragment(entryText, "");
                        String documentHtml = document.text();
                        documentHtml.getClass();
                        String playUrl = StringUtils2.trim(documentHtml).toString();
                        Object parsedUrl;
                        // An entry whose URL fails to parse is skipped rather than failing the
                        // whole detail. The trimmed text is stored, not the parsed URL.
                        try {
                            playUrl.getClass();
                            HttpUrlBuilder urlBuilder = new HttpUrlBuilder();
                            urlBuilder.parse(null, playUrl);
                            parsedUrl = urlBuilder.build();
                        } catch (Throwable e) {
                            parsedUrl = new Failure(e);
                        }

                        if (parsedUrl instanceof Failure) {
                            episode = null;
                        } else {
                            if (StringUtils2.isBlank(episodeName)) {
                                episodeName = StringFormat.surround("", episodeNumber, "");
                            }

                            episode = new Category(episodeName, playUrl, true);
                        }
                    } else {
                        episode = null;
                    }

                    if (episode != null) {
                        episodes.add(episode);
                    }

                    episodeIndex = episodeNumber;
                }

                WebRuleGroup group;
                if (episodes.isEmpty()) {
                    group = null;
                } else {
                    // A missing or blank name becomes a label built from the 1-based group number,
                    // so a third URL group with only two names still gets a name.
                    String sourceName = (String) CollectionsKt.getOrNull(sourceNames, groupIndex);
                    if (sourceName == null) {
                        sourceName = "";
                    }

                    if (StringUtils2.isBlank(sourceName)) {
                        sourceName = CommonUtils2.appendInt("", groupNumber);
                    }

                    group = new WebRuleGroup(sourceName, episodes);
                }

                if (group != null) {
                    groups.add(group);
                }

                groupIndex = groupNumber;
            }

            // '%' is removed before parsing as an integer, and only 0 to 100 is kept: "87%" gives
            // 87, while "120" and "-5" are dropped.
            Number tomatoNumber = StringsKt.toIntOrNull(StringUtils2.replace(StringUtils2.trim(CoroutineUtil.getString(object, "vod_rotten_tomatoes_score", "")).toString(), "%"));
            String tomatoScore;
            if (tomatoNumber != null) {
                int tomatoValue = tomatoNumber.intValue();
                if (tomatoValue < 0 || tomatoValue >= 101) {
                    tomatoNumber = null;
                }

                if (tomatoNumber != null) {
                    tomatoScore = StringFormat.format("%", tomatoNumber.intValue());
                } else {
                    tomatoScore = null;
                }
            } else {
                tomatoScore = null;
            }

            String tomatoText = tomatoScore == null ? "" : tomatoScore;
            // Prefers vod_content and falls back to vod_blurb. The text is parsed as HTML and
            // serialised again before being stored.
            String description = Dispatchers2.parseHtml(CoroutineUtil.getString(object, "vod_content", CoroutineUtil.getString(object, "vod_blurb", ""))).html();
            description.getClass();
            String extraInfo = CoroutineUtil.getString(object, "", "");
            RatingScores ratings = new RatingScores(doubanScore, tomatoText);
            EpisodeGroupList details = new EpisodeGroupList(description, groups, score, scoreSource, extraInfo, null, ratings, 32);
            return new MediaDetailState(entry, details);
        } else {
            Logger2.error("");
            return null;
        }
    }

    /**
     * Returns null after logging when the URL carries a username or password. Otherwise it returns
     * the rebuilt URL without the listed query parameters or the fragment.
     */
    public static String stripCredentials(String input) {
        input.getClass();
        String trimmed = StringUtils2.trim(input).toString();
        trimmed.getClass();
        HttpUrlBuilder builder = new HttpUrlBuilder();
        builder.parse(null, trimmed);
        ParsedUrl url = builder.build();
        if (StringUtils2.isBlank(url.username) && StringUtils2.isBlank(url.password)) {
            HttpUrlBuilder cleaned = url.newBuilder();
            // Remove every listed query parameter
            for (String name : (List<String>) CollectionUtils.listOf(new String[]{"", "", "", "", "", ""})) {
                name.getClass();
                if (cleaned.queryNamesAndValues == null) {
                    continue;
                }

                // Each name is encoded before it is compared with the stored query names.
                String encodedName = ByteBuffers.encode(0, 0, 219, name, "", false);
                List pairs = cleaned.queryNamesAndValues;
                pairs.getClass();
                // queryNamesAndValues is a flat list of name/value pairs with names at even
                // indexes. The scan walks the pairs from the last one backwards, so removing a
                // pair never shifts pairs that are still to be checked; with three pairs the index
                // visits 4, then 2, then 0.
                int index = pairs.size() - 2;
                int last = Dispatchers2.lastIndex(index, 0, -2);
                if (last <= index) {
                    while (true) {
                        List current = cleaned.queryNamesAndValues;
                        current.getClass();
                        if (encodedName.equals(current.get(index))) {
                            List valueList = cleaned.queryNamesAndValues;
                            valueList.getClass();
                            // The value at index+1 is removed before the name at index, so the
                            // name's position stays valid for the second removal.
                            valueList.remove(index + 1);
                            List nameList = cleaned.queryNamesAndValues;
                            nameList.getClass();
                            nameList.remove(index);
                            List remaining = cleaned.queryNamesAndValues;
                            remaining.getClass();
                            // Once the last pair is removed the list is set to null, which clears
                            // the query and ends this name's scan.
                            if (remaining.isEmpty()) {
                                cleaned.queryNamesAndValues = null;
                                break;
                            }
                        }

                        if (index == last) {
                            break;
                        }

                        index -= 2;
                    }
                }
            }

            // Any fragment is dropped as well.
            cleaned.fragment = null;
            return cleaned.build().url;
        }

        Logger2.error("VOD 地址不支持内嵌用户名密码");
        return null;
    }

    /**
     * Returns null after logging when the id is blank or longer than 240 characters, or when the
     * required version is unreadable or newer than supported. JSON errors, such as a missing title
     * or version, are rethrown unchecked.
     */
    public static WidgetManifest parseModuleManifest(String json) {
        try {
            json.getClass();
            JSONObject object = new JSONObject(json);
            String rawId = object.getString("id");
            rawId.getClass();
            String id = StringUtils2.trim(rawId).toString();
            boolean idBlank = StringUtils2.isBlank(id);
            Catalog noSearch = null;
            if (!idBlank && id.length() <= 240) {
                String requiredVersion = object.getString("requiredVersion");
                requiredVersion.getClass();
                int paramIndex = 0;
                Integer zero = 0;
                // Interface versions are dot-separated numbers, such as "0.0.7".
                Iterable requiredParts = StringUtils2.splitOnChars(requiredVersion, new char[]{'.'}, 6);
                ArrayList required = new ArrayList<>(CollectionUtils2.sizeOrDefault(requiredParts, 10));
                for (String part : (Iterable<String>) requiredParts) {
                    Integer value = StringsKt.toIntOrNull(part);
                    if (value != null) {
                        required.add(value);
                        continue;
                    }

                    Logger2.error("无法识别接口版本：".concat(requiredVersion));
                    return null;
                }

                // The supported version is a fixed literal, so its parts always parse.
                Iterable supportedParts = StringUtils2.splitOnChars("0.0.7", new char[]{'.'}, 6);
                ArrayList supported = new ArrayList<>(CollectionUtils2.sizeOrDefault(supportedParts, 10));
                for (String part : (Iterable<String>) supportedParts) {
                    supported.add(Integer.valueOf(Integer.parseInt(part)));
                }

                // Compare the required interface version with the supported one, part by part
                int length = Math.max(required.size(), supported.size());
                int position = 0;
                int comparison;
                while (true) {
                    if (position >= length) {
                        comparison = 0;
                        break;
                    }

                    comparison = Integer.compare(
                            ((Number) (position >= 0 && position < required.size() ? required.get(position) : zero)).intValue(),
                            ((Number) (position >= 0 && position < supported.size() ? supported.get(position) : zero)).intValue());
                    if (comparison != 0) {
                        break;
                    }

                    position++;
                }

                // Only a required version at or below the supported one is accepted.
                if (comparison <= 0) {
                    JSONArray modulesArray = object.getJSONArray("modules");
                    modulesArray.getClass();
                    ArrayList moduleObjects = CoroutineUtil.toList(modulesArray);
                    ArrayList modules = new ArrayList<>(CollectionUtils2.sizeOrDefault(moduleObjects, 10));
                    int moduleCount = moduleObjects.size();
                    int moduleIndex = 0;
                    while (moduleIndex < moduleCount) {
                        Object moduleObject = moduleObjects.get(moduleIndex);
                        moduleIndex++;
                        modules.add(Dispatchers2.parseObject((JSONObject) moduleObject));
                    }

                    String title = object.getString("title");
                    title.getClass();
                    String version = object.getString("version");
                    version.getClass();
                    String description = CoroutineUtil.getString(object, "description", "");
                    JSONObject searchObject = object.optJSONObject("search");
                    // search is optional and stays null when absent.
                    Catalog search = searchObject != null ? Dispatchers2.parseObject(searchObject) : noSearch;
                    JSONArray paramsArray = object.optJSONArray("globalParams");
                    List globalParams;
                    if (paramsArray != null) {
                        ArrayList paramObjects = CoroutineUtil.toList(paramsArray);
                        ArrayList params = new ArrayList<>(CollectionUtils2.sizeOrDefault(paramObjects, 10));
                        globalParams = params;
                        int paramCount = paramObjects.size();
                        while (paramIndex < paramCount) {
                            Object paramObject = paramObjects.get(paramIndex);
                            paramIndex++;
                            params.add(AppHelpers.parseFormField((JSONObject) paramObject));
                        }
                    } else {
                        // A missing globalParams gives an empty list, never null.
                        globalParams = EmptyList.INSTANCE;
                    }

                    // detailCacheDuration defaults to 60 when absent.
                    double cacheDuration = object.optDouble("detailCacheDuration", 60.0);
                    // The raw JSON text is kept alongside the parsed fields.
                    return new WidgetManifest(id, title, version, requiredVersion, description, modules, search, globalParams, cacheDuration, json);
                }

                Logger2.reportUnsupported("模块需要更高版本的接口：".concat(requiredVersion));
                return null;
            }

            Logger2.error("模块 ID 缺失或过长");
            return null;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void setListener(Listener2 listener) {
    }

    /**
     * Synchronized so that two concurrent callers cannot both find no key and each generate one. A
     * key is generated only when the alias holds nothing or holds something other than a secret
     * key. A new key is AES for GCM without padding, with purpose flags 3 (encrypt and decrypt).
     */
    public synchronized SecretKey getOrCreateKey() throws IOException, InvalidAlgorithmParameterException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        SecretKey existingKey = null;
        // The Android keystore must be loaded before any lookup; null means no stream or password.
        keyStore.load(null);
        Key storedKey = keyStore.getKey("belsara.xtream.login.v1", null);
        if (storedKey instanceof SecretKey) {
            existingKey = (SecretKey) storedKey;
        }

        if (existingKey != null) {
            return existingKey;
        }

        KeyGenerator generator = KeyGenerator.getInstance("AES", "AndroidKeyStore");
        generator.init(new KeyGenParameterSpec.Builder("belsara.xtream.login.v1", 3).setBlockModes("GCM")
                .setEncryptionPaddings("NoPadding").build());
        SecretKey createdKey = generator.generateKey();
        createdKey.getClass();
        return createdKey;
    }

    @Override
    public void open() {
    }

    @Override
    public void flush() {
    }

    @Override
    public void close() {
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Declared to return RuntimeException so callers can write "throw sneakyThrow(e)"; it
        // never actually returns.
        throw (T) thrown;
    }
}
