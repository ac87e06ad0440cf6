package unnamed;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Making byte strings: from bytes, from UTF-8 text, from base64 or hex text; and the
 * percent-encoding of a URL query component.
 *
 * An instance is the companion that a class keeps under a static field, chosen by kind: 24 hands
 * out the one XmltvProgrammeCache of the application, 4 is the cookie store that keeps nothing
 * (no cookies are sent, received ones are dropped), 2 and 28 stand for CatalogTitle and MediaEntry.
 */
public final class ByteBuffers implements ProgrammeStore {
    public final byte kind;

    public ByteBuffers(byte kind) {
        this.kind = kind;
    }

    // The application's guide cache, made on first use; kind 24 only.
    public XmltvProgrammeCache obtain(Context context) {
        if (this.kind != 24) {
            throw new IllegalStateException("kind " + this.kind + " holds no guide cache");
        }
        XmltvProgrammeCache cache = XmltvProgrammeCache.instance;
        if (cache == null) {
            synchronized (this) {
                cache = XmltvProgrammeCache.instance;
                if (cache == null) {
                    cache = new XmltvProgrammeCache(context.getApplicationContext());
                    XmltvProgrammeCache.instance = cache;
                }
            }
        }
        return cache;
    }

    public XmltvProgrammeCache getInstance(Context context) {
        return obtain(context);
    }

    @Override
    public List readProgrammes(HttpUrl url) {
        return EmptyList.INSTANCE;
    }

    // Kind 4 keeps no cookies: what a response sets is dropped.
    @Override
    public void writeProgrammes(HttpUrl url, List list) {
    }

    /**
     * Encodes one timed group of cues as the bytes of a subtitle sample: a marshalled Bundle with
     * the list of cues ("c", a Bundle each: text, alignment, line, position and size) and the
     * group's duration ("d").
     */
    public static byte[] slice(EngineImmutableList cues, long durationUs) {
        java.util.ArrayList<android.os.Bundle> bundles = new java.util.ArrayList<>(cues.size());
        for (Object item : cues) {
            CaptionCue cue = item instanceof Cue ? ((Cue) item).cue : (CaptionCue) item;
            android.os.Bundle bundle = new android.os.Bundle();
            if (cue.text != null) {
                bundle.putCharSequence("0", cue.text);
            }
            if (cue.textAlignment != null) {
                bundle.putSerializable("1", cue.textAlignment);
            }
            bundle.putFloat("4", cue.line);
            bundle.putInt("5", cue.lineType);
            bundle.putInt("6", cue.lineAnchor);
            bundle.putFloat("7", cue.position);
            bundle.putInt("8", cue.positionAnchor);
            bundle.putInt("9", cue.textSizeType);
            bundle.putFloat("10", cue.textSize);
            bundle.putFloat("11", cue.size);
            bundles.add(bundle);
        }
        android.os.Bundle all = new android.os.Bundle();
        all.putParcelableArrayList("c", bundles);
        all.putLong("d", durationUs);
        android.os.Parcel parcel = android.os.Parcel.obtain();
        try {
            parcel.writeBundle(all);
            return parcel.marshall();
        } finally {
            parcel.recycle();
        }
    }

    public static ByteSegment fromBytes(byte[] bytes) {
        return new ByteSegment(bytes.clone());
    }

    public static ByteSegment wrap(byte[] bytes) {
        return fromBytes(bytes);
    }

    // The UTF-8 bytes of the text.
    public static ByteSegment encode(String text) {
        return new ByteSegment(text.getBytes(StandardCharsets.UTF_8));
    }

    // Base64 (standard or URL-safe alphabet, padding optional); null when the text is not base64.
    public static ByteSegment decodeBase64(String text) {
        okio.ByteString decoded = okio.ByteString.decodeBase64(text);
        return decoded == null ? null : new ByteSegment(decoded.toByteArray());
    }

    public static ByteSegment decode(String text) {
        return decodeBase64(text);
    }

    // Pairs of hex digits; an odd length or another character fails.
    public static ByteSegment decodeHex(String text) {
        return new ByteSegment(okio.ByteString.decodeHex(text).toByteArray());
    }

    /**
     * Percent-encodes text[start, end) (end 0 meaning the whole text) for use as a URL query
     * name or value: letters, digits and "-._~" stay, a space becomes "+" when plusForSpace is
     * set, and every other character is written as the %XX of its UTF-8 bytes. The remaining
     * arguments are the encode-set flags that the callers pass along; the query set is always used.
     */
    public static String encode(int start, int end, int flags, String text, String unused, boolean plusForSpace) {
        int to = end <= 0 ? text.length() : end;
        StringBuilder out = new StringBuilder(to - start);
        byte[] bytes = text.substring(start, to).getBytes(StandardCharsets.UTF_8);
        for (byte b : bytes) {
            int c = b & 0xff;
            if (c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z' || c >= '0' && c <= '9' || c == '-' || c == '.' || c == '_' || c == '~') {
                out.append((char) c);
            } else if (c == ' ' && plusForSpace) {
                out.append('+');
            } else {
                out.append('%').append(Character.toUpperCase(Character.forDigit(c >> 4, 16))).append(Character.toUpperCase(Character.forDigit(c & 15, 16)));
            }
        }
        return out.toString();
    }

    /**
     * A media entry from the JSON that a download or history record keeps of it (id, type, title,
     * description, link, posterPath, rating, ratingSource, isLive, isAudio); missing keys read as
     * empty. flags are MediaEntry's constructor flags beyond the audio one.
     */
    public static MediaEntry readEntry(org.json.JSONObject json, int flags) {
        return new MediaEntry(json.optString("id"), json.optString("type"), json.optString("title"),
                json.optString("description"), json.optString("link"), json.optString("posterPath"),
                json.optString("rating"), json.optString("ratingSource"), json.optBoolean("isLive"),
                flags | (json.optBoolean("isAudio") ? 0 : 262144));
    }

    /**
     * As CueTrackFilter's parser factory: whether a subtitle parser reads format as cues. The
     * project carries no subtitle parser, so no format is converted.
     */
    public boolean p(Format format) {
        return false;
    }

    /** How cues that format's parser gives replace earlier ones; only parsed formats have one. */
    public int K(Format format) {
        throw new IllegalArgumentException("Unsupported MIME type: " + format.sampleMimeType);
    }
}
