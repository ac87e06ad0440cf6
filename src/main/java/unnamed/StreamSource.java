/*
 * Describes one playable line: its name, url, request headers, mime type and live and audio flags,
 * plus an optional manifest, processor, binding and CENC info. parseList builds instances from a
 * module's JSON answer, and copy$default derives changed copies. needsResolution and isPreloadable
 * tell callers whether a line needs extra work before it plays. equals and hashCode cover all
 * fifteen fields.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class StreamSource {
    public final String name;
    public final String url;
    public final String description;
    /**
     * Request headers for the url; parseList fills them in JSON key order through a LinkedHashMap.
     */
    public final Map headers;
    public final String mimeType;
    public final boolean live;
    public final String manifest;
    public final String baseUrl;
    public final StreamTransform processor;
    public final ProcessorBinding binding;
    public final String sourceId;
    public final boolean audio;
    public final String audioSummary;
    public final CencMp4Spec cenc;
    public final CencDashInfo cencDash;
    public static final DefaultParams DEFAULT_INSTANCE = new DefaultParams((byte) 23);

    /**
     * Only name, url, description, headers and mimeType are null-checked here; the rest may be
     * null.
     */
    public StreamSource(String name, String url, String description, Map headers, String mimeType, boolean live, String manifest, String baseUrl, StreamTransform processor, ProcessorBinding binding, String sourceId, boolean audio, String audioSummary, CencMp4Spec cencMp4Spec, CencDashInfo cencDashInfo) {
        name.getClass();
        url.getClass();
        description.getClass();
        headers.getClass();
        mimeType.getClass();
        this.name = name;
        this.url = url;
        this.description = description;
        this.headers = headers;
        this.mimeType = mimeType;
        this.live = live;
        this.manifest = manifest;
        this.baseUrl = baseUrl;
        this.processor = processor;
        this.binding = binding;
        this.sourceId = sourceId;
        this.audio = audio;
        this.audioSummary = audioSummary;
        this.cenc = cencMp4Spec;
        this.cencDash = cencDashInfo;
    }

    /**
     * Bit 16 of i gives an empty mimeType, and bits 32 and 2048 force live and audio to false. The
     * manifest, baseUrl, sourceId and audioSummary become empty strings, and the processor,
     * binding and CENC fields become null. parseList passes 0, so it keeps every value it gives.
     */
    public StreamSource(String str, String str2, String str3, Map map, String str4, boolean z, boolean z2, int i) {
        this(str, str2, str3, map, (i & 16) != 0 ? "" : str4, (i & 32) != 0 ? false : z, "", "", null, null, "", (i & 2048) != 0 ? false : z2, "", null, null);
    }

    /**
     * Each set bit of i keeps the original field instead of the argument. description is always
     * taken from the original, and when bit 32 is clear live becomes true. For example, i = 32765
     * (every bit from 1 to 16384 except 2) replaces only the url.
     */
    public static StreamSource copy$default(StreamSource streamSource, String str, String str2, Map map, String str3, String str4, String str5, StreamTransform streamTransform, ProcessorBinding bindingInfo, String str6, boolean z, String str7, CencMp4Spec cencMp4Spec, CencDashInfo cencDashInfo, int i) {
        String str8 = (i & 1) != 0 ? streamSource.name : str;
        String str9 = (i & 2) != 0 ? streamSource.url : str2;
        String str10 = streamSource.description;
        Map map2 = (i & 8) != 0 ? streamSource.headers : map;
        String str11 = (i & 16) != 0 ? streamSource.mimeType : str3;
        boolean z2 = (i & 32) != 0 ? streamSource.live : true;
        String str12 = (i & 64) != 0 ? streamSource.manifest : str4;
        String str13 = (i & 128) != 0 ? streamSource.baseUrl : str5;
        StreamTransform streamTransform2 = (i & 256) != 0 ? streamSource.processor : streamTransform;
        ProcessorBinding bindingInfo2 = (i & 512) != 0 ? streamSource.binding : bindingInfo;
        String str14 = (i & 1024) != 0 ? streamSource.sourceId : str6;
        boolean z3 = (i & 2048) != 0 ? streamSource.audio : z;
        String str15 = (i & 4096) != 0 ? streamSource.audioSummary : str7;
        CencMp4Spec cencMp4Spec2 = (i & 8192) != 0 ? streamSource.cenc : cencMp4Spec;
        CencDashInfo cencDashInfo2 = (i & 16384) != 0 ? streamSource.cencDash : cencDashInfo;
        // The copy must have non-null strings, including the manifest, baseUrl, sourceId and
        // audioSummary, or a NullPointerException is thrown.
        streamSource.getClass();
        str8.getClass();
        str9.getClass();
        str10.getClass();
        map2.getClass();
        str11.getClass();
        str12.getClass();
        str13.getClass();
        str14.getClass();
        str15.getClass();
        return new StreamSource(str8, str9, str10, map2, str11, z2, str12, str13, streamTransform2, bindingInfo2, str14, z3, str15, cencMp4Spec2, cencDashInfo2);
    }

    /**
     * The play lines of a module's answer (JSON text of an array, or of an object that holds them
     * under "list"): each line has a url and may name itself (name or title) and carry a
     * description, request headers, a mimeType and isLive / isAudio flags. Lines without a url are
     * left out; blank or other text gives none.
     */
    public static List<StreamSource> parseList(String text) {
        ArrayList<StreamSource> lines = new ArrayList<>();
        Object json;
        try {
            json = TextUtils2.parseJson(text);
        } catch (org.json.JSONException e) {
            return lines;
        }
        // A top-level array is used as it is. For an object, optJSONArray yields null when "list"
        // is missing or not an array, and the list comes back empty.
        JSONArray array = json instanceof JSONArray ? (JSONArray) json
                : json instanceof JSONObject ? ((JSONObject) json).optJSONArray("list") : null;
        if (array == null) {
            return lines;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject line = array.optJSONObject(i);
            // Array entries that are not objects are skipped as well.
            if (line == null || line.optString("url", "").isEmpty()) {
                continue;
            }
            LinkedHashMap headers = new LinkedHashMap();
            JSONObject headerJson = line.optJSONObject("headers");
            if (headerJson != null) {
                // optString turns a non-string header value into its string form.
                for (Iterator keys = headerJson.keys(); keys.hasNext(); ) {
                    String key = (String) keys.next();
                    headers.put(key, headerJson.optString(key));
                }
            }
            // A missing name falls back to title. When both are empty, the fixed prefix is
            // followed by the line's position among the kept lines, so the third kept line gets 3
            // even if earlier entries were skipped.
            String name = line.optString("name", line.optString("title", ""));
            // Missing isLive and isAudio read as false, and flag 0 keeps the given mimeType and
            // both flags.
            lines.add(new StreamSource(name.isEmpty() ? "线路 " + (lines.size() + 1) : name, line.optString("url"),
                    line.optString("description", ""), headers, line.optString("mimeType", ""),
                    line.optBoolean("isLive"), line.optBoolean("isAudio"), 0));
        }
        return lines;
    }

    /**
     * True when there is any CENC info, a processor, or a manifest that BlankText.isNullOrBlank rejects. binding's
     * lazy flag is read last, only when none of these applies.
     */
    public final boolean needsResolution() {
        if (this.cenc != null || this.cencDash != null || !BlankText.isNullOrBlank(this.manifest) || this.processor != null) {
            return true;
        }
        ProcessorBinding bindingInfo = this.binding;
        if (bindingInfo != null && ((Boolean) ((kotlin.Lazy) bindingInfo.lazyFlag).getValue()).booleanValue()) {
            return true;
        }
        return false;
    }

    /** Plays through a media session, so it can be prepared (warmed) before the player opens it. */
    public final boolean isPreloadable() {
        // Gives whatever MediaCacheHolder.proxies returns for this line.
        return MediaCacheHolder.proxies(this);
    }

    /**
     * Compares the fields in declaration order and returns at the first difference; the two
     * booleans are compared directly.
     */
    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof StreamSource)) {
            return false;
        }
        StreamSource streamSource = (StreamSource) other;
        if (!CoreHelpers.a(this.name, streamSource.name)) {
            return false;
        }
        if (!CoreHelpers.a(this.url, streamSource.url)) {
            return false;
        }
        if (!CoreHelpers.a(this.description, streamSource.description)) {
            return false;
        }
        if (!CoreHelpers.a(this.headers, streamSource.headers)) {
            return false;
        }
        if (!CoreHelpers.a(this.mimeType, streamSource.mimeType)) {
            return false;
        }
        if (this.live != streamSource.live) {
            return false;
        }
        if (!CoreHelpers.a(this.manifest, streamSource.manifest)) {
            return false;
        }
        if (!CoreHelpers.a(this.baseUrl, streamSource.baseUrl)) {
            return false;
        }
        if (!CoreHelpers.a(this.processor, streamSource.processor)) {
            return false;
        }
        if (!CoreHelpers.a(this.binding, streamSource.binding)) {
            return false;
        }
        if (!CoreHelpers.a(this.sourceId, streamSource.sourceId)) {
            return false;
        }
        if (this.audio != streamSource.audio) {
            return false;
        }
        if (!CoreHelpers.a(this.audioSummary, streamSource.audioSummary)) {
            return false;
        }
        if (!CoreHelpers.a(this.cenc, streamSource.cenc)) {
            return false;
        }
        if (!CoreHelpers.a(this.cencDash, streamSource.cencDash)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds the fields in declaration order, multiplying by 31 at each step. The booleans add
        // 1231 or 1237 as Boolean.hashCode does, and a null processor, binding or CENC field adds
        // 0.
        int c = StringFormat.mixHash(StringFormat.mixHash(this.name.hashCode() * 31, this.url, 31), this.description, 31);
        int c2 = StringFormat.mixHash(StringFormat.mixHash((StringFormat.mixHash((this.headers.hashCode() + c) * 31, this.mimeType, 31) + (this.live ? 1231 : 1237)) * 31, this.manifest, 31), this.baseUrl, 31);
        StreamTransform streamTransform = this.processor;
        int hashCode = (c2 + (streamTransform == null ? 0 : streamTransform.hashCode())) * 31;
        ProcessorBinding bindingInfo = this.binding;
        int c3 = StringFormat.mixHash((StringFormat.mixHash((hashCode + (bindingInfo == null ? 0 : bindingInfo.hashCode())) * 31, this.sourceId, 31) + (this.audio ? 1231 : 1237)) * 31, this.audioSummary, 31);
        CencMp4Spec cencMp4Spec = this.cenc;
        int hashCode2 = (c3 + (cencMp4Spec == null ? 0 : cencMp4Spec.hashCode())) * 31;
        CencDashInfo cencDashInfo = this.cencDash;
        return hashCode2 + (cencDashInfo != null ? cencDashInfo.hashCode() : 0);
    }

    @Override
    public final String toString() {
        // The labels say isLive and isAudio rather than the field names, and the manifest and
        // baseUrl are appended through StringFormat.appendAll.
        StringBuilder builder = StringFormat.newBuilder("StreamSource(name=", this.name, ", url=", this.url, ", description=");
        builder.append(this.description);
        builder.append(", headers=");
        builder.append(this.headers);
        builder.append(", mimeType=");
        builder.append(this.mimeType);
        builder.append(", isLive=");
        builder.append(this.live);
        builder.append(", manifest=");
        StringFormat.appendAll(builder, this.manifest, ", baseUrl=", this.baseUrl, ", processor=");
        builder.append(this.processor);
        builder.append(", binding=");
        builder.append(this.binding);
        builder.append(", sourceId=");
        builder.append(this.sourceId);
        builder.append(", isAudio=");
        builder.append(this.audio);
        builder.append(", audioSummary=");
        builder.append(this.audioSummary);
        builder.append(", cenc=");
        builder.append(this.cenc);
        builder.append(", cencDash=");
        builder.append(this.cencDash);
        builder.append(")");
        return builder.toString();
    }
}
