package unnamed;

import java.util.ArrayList;

public final class CueTrackFilter {

    public ByteBuffers format;
    public static final int[] allowedTypes;
    public boolean enabled;
    public byte mode;

    static {
        allowedTypes = new int[]{8, 13, 11, 2, 0, 1, 7};
    }

    /**
     * Adds i only if it is in allowedTypes and not already present: 13 is added once, while 3 is
     * never added.
     */
    public static void addIfAllowed(int i, ArrayList arrayList) {
        int i2 = -1;
        int i3 = 0;
        while (true) {
            // The bound 7 must equal allowedTypes.length.
            if (i3 >= 7) {
                break;
            } else if (allowedTypes[i3] == i) {
                i2 = i3;
                break;
            } else {
                i3++;
            }
        }
        if (i2 == -1) {
            return;
        }
        if (!arrayList.contains(Integer.valueOf(i))) {
            arrayList.add(i);
        }
    }

    public final Format convertCues(Format format) {
        // The format is returned unchanged when disabled or when this.format.p rejects it.
        if (!this.enabled || !this.format.p(format)) {
            return format;
        }
        FormatBuilder builder = format.buildUpon();
        // Joins the sample MIME type and the codecs with a space, for example "a b", or gives just
        // the MIME type when there are no codecs; a null MIME type appends "null".
        String stringBuilder = new StringBuilder().append(format.sampleMimeType)
                .append(format.codecs != null ? " " + format.codecs : "")
                .toString();
        builder.sampleMime = MimeTypes.normalizeMimeType("application/x-media3-cues");
        builder.cueReplacementBehavior = this.format.K(format);
        builder.codecs = stringBuilder;
        // The subsample offset is set to Long.MAX_VALUE for every converted format.
        builder.subsampleOffsetUs = Long.MAX_VALUE;
        return new Format(builder);
    }
}
