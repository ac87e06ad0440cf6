/*
 * Holds one media format as final fields that the constructor copies from a FormatBuilder, one
 * field at a time. buildUpon runs the same copy in reverse, so a format can be edited by building
 * a changed copy. equals and hashCode cover exactly the fields that buildUpon copies, in the same
 * order. The hash is computed on first use and kept in a private field. toString prints only a
 * chosen few fields. Every field is final, so a built format never changes.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * An immutable media format, built from a FormatBuilder and turned back into one by buildUpon.
 * It keeps every builder field under the builder's name; sampleMimeType and mimeType are the
 * sample MIME type, containerMimeType the container's, and metadata the decoded metadata.
 */
public class Format {
    public final int packetLength;
    public final int channelMask;
    public final int selectionFlags;
    public final String id;
    public final int maxInputSize;
    public final int bitrate;
    public final int maxSubLayers;
    public final SchemeDataSet drmInitData;
    public final long subsampleOffsetUs;
    public final float pixelRatio;
    public final int pcmEncoding;
    public final int colorRange;
    public final float frameRate;
    public final int encoderDelay;
    public final DecodeResult decodeResult;
    public final ColorSpec colorInfo;
    /**
     * Stored as the builder's array, with no copy taken. equals and hashCode compare its bytes, so
     * those bytes must not change after the format is built, or the cached hash no longer matches.
     */
    public final byte[] projectionData;
    public final int flags;
    public final int packetSize;
    public final float scale;
    public final String sampleMime;
    public final boolean forced;
    public final int tileHeight;
    /**
     * Kept as the same list object the builder held. equals compares it with Objects.equals, so
     * element-wise for ordinary lists, and null equals only null.
     */
    public final List initializationData;
    public final int maxWidth;
    public final int height;
    public final boolean selected;
    public final int rotationDegrees;
    public final String language;
    public final String description;
    public final int version;
    public final String containerMime;
    public final int tileWidth;
    public final int roleFlags;
    public final int sampleRate;
    public final int colorSpace;
    public final int stereoMode;
    public final String label;
    public final int maxHeight;
    public final int channels;
    public final EngineImmutableList initData;
    public final int encoderPadding;
    public final int width;
    public final String codecs;
    public final int partId;
    /**
     * These four fields are filled from sampleMime, containerMime and decodeResult. buildUpon does
     * not copy them back, and equals and hashCode skip them, because the fields they mirror are
     * already compared.
     */
    public final String sampleMimeType;
    public final String mimeType;
    public final String containerMimeType;
    public final DecodeResult metadata;
    /**
     * Zero means the hash has not been computed yet. A format whose real hash is zero just
     * recomputes it on each call, with the same result.
     */
    private int hashCode;

    /**
     * Takes every value as the builder holds it, without checks. Reference fields may be null and
     * numbers may be any value, including the builder's unset markers.
     */
    public Format(FormatBuilder builder) {
        this.packetLength = builder.packetLength;
        this.channelMask = builder.channelMask;
        this.selectionFlags = builder.selectionFlags;
        this.id = builder.id;
        this.maxInputSize = builder.maxInputSize;
        this.bitrate = builder.bitrate;
        this.maxSubLayers = builder.maxSubLayers;
        this.drmInitData = builder.drmInitData;
        this.subsampleOffsetUs = builder.subsampleOffsetUs;
        this.pixelRatio = builder.pixelRatio;
        this.pcmEncoding = builder.pcmEncoding;
        this.colorRange = builder.colorRange;
        this.frameRate = builder.frameRate;
        this.encoderDelay = builder.encoderDelay;
        this.decodeResult = builder.decodeResult;
        this.colorInfo = builder.colorInfo;
        this.projectionData = builder.projectionData;
        this.flags = builder.flags;
        this.packetSize = builder.packetSize;
        this.scale = builder.scale;
        this.sampleMime = builder.sampleMime;
        this.forced = builder.forced;
        this.tileHeight = builder.tileHeight;
        this.initializationData = builder.initializationData;
        this.maxWidth = builder.maxWidth;
        this.height = builder.height;
        this.selected = builder.selected;
        this.rotationDegrees = builder.rotationDegrees;
        this.language = builder.language;
        this.description = builder.description;
        this.version = builder.version;
        this.containerMime = builder.containerMime;
        this.tileWidth = builder.tileWidth;
        this.roleFlags = builder.roleFlags;
        this.sampleRate = builder.sampleRate;
        this.colorSpace = builder.colorSpace;
        this.stereoMode = builder.stereoMode;
        this.label = builder.label;
        this.maxHeight = builder.maxHeight;
        this.channels = builder.channels;
        this.initData = builder.initData;
        this.encoderPadding = builder.encoderPadding;
        this.width = builder.width;
        this.codecs = builder.codecs;
        this.partId = builder.partId;
        // mimeType and sampleMimeType are both read from builder.sampleMime, so they always equal
        // the sampleMime field.
        this.sampleMimeType = builder.sampleMime;
        this.mimeType = builder.sampleMime;
        this.containerMimeType = builder.containerMime;
        this.metadata = builder.decodeResult;
    }

    /** A builder holding every field of this format. */
    public final FormatBuilder buildUpon() {
        // Every field copied below overwrites what the builder started with, so the constructor
        // argument does not reach those fields. The alias fields need no copy because a new Format
        // rebuilds them from these values.
        FormatBuilder builder = new FormatBuilder(0);
        builder.packetLength = this.packetLength;
        builder.channelMask = this.channelMask;
        builder.selectionFlags = this.selectionFlags;
        builder.id = this.id;
        builder.maxInputSize = this.maxInputSize;
        builder.bitrate = this.bitrate;
        builder.maxSubLayers = this.maxSubLayers;
        builder.drmInitData = this.drmInitData;
        builder.subsampleOffsetUs = this.subsampleOffsetUs;
        builder.pixelRatio = this.pixelRatio;
        builder.pcmEncoding = this.pcmEncoding;
        builder.colorRange = this.colorRange;
        builder.frameRate = this.frameRate;
        builder.encoderDelay = this.encoderDelay;
        builder.decodeResult = this.decodeResult;
        builder.colorInfo = this.colorInfo;
        builder.projectionData = this.projectionData;
        builder.flags = this.flags;
        builder.packetSize = this.packetSize;
        builder.scale = this.scale;
        builder.sampleMime = this.sampleMime;
        builder.forced = this.forced;
        builder.tileHeight = this.tileHeight;
        // Lists and arrays are handed over by reference, so the builder and this format share them
        // until one of them is given a new object.
        builder.initializationData = this.initializationData;
        builder.maxWidth = this.maxWidth;
        builder.height = this.height;
        builder.selected = this.selected;
        builder.rotationDegrees = this.rotationDegrees;
        builder.language = this.language;
        builder.description = this.description;
        builder.version = this.version;
        builder.containerMime = this.containerMime;
        builder.tileWidth = this.tileWidth;
        builder.roleFlags = this.roleFlags;
        builder.sampleRate = this.sampleRate;
        builder.colorSpace = this.colorSpace;
        builder.stereoMode = this.stereoMode;
        builder.label = this.label;
        builder.maxHeight = this.maxHeight;
        builder.channels = this.channels;
        builder.initData = this.initData;
        builder.encoderPadding = this.encoderPadding;
        builder.width = this.width;
        builder.codecs = this.codecs;
        builder.partId = this.partId;
        return builder;
    }

    /**
     * Another name for buildUpon, returning a builder with exactly the same contents.
     */
    public final FormatBuilder toBuilder() {
        return buildUpon();
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Compares the exact class rather than using instanceof. A subclass instance therefore
        // never equals a Format, and the check gives the same answer in both directions.
        if (obj == null || obj.getClass() != Format.class) {
            return false;
        }
        Format other = (Format) obj;
        // Floats are compared with Float.compare, which matches the floatToIntBits values used in
        // hashCode. For example, two NaN frame rates count as equal, while 0.0f and -0.0f count as
        // different, so equal formats always get equal hashes.
        return this.packetLength == other.packetLength &&
                this.channelMask == other.channelMask &&
                this.selectionFlags == other.selectionFlags &&
                Objects.equals(this.id, other.id) &&
                this.maxInputSize == other.maxInputSize &&
                this.bitrate == other.bitrate &&
                this.maxSubLayers == other.maxSubLayers &&
                Objects.equals(this.drmInitData, other.drmInitData) &&
                this.subsampleOffsetUs == other.subsampleOffsetUs &&
                Float.compare(this.pixelRatio, other.pixelRatio) == 0 &&
                this.pcmEncoding == other.pcmEncoding &&
                this.colorRange == other.colorRange &&
                Float.compare(this.frameRate, other.frameRate) == 0 &&
                this.encoderDelay == other.encoderDelay &&
                Objects.equals(this.decodeResult, other.decodeResult) &&
                Objects.equals(this.colorInfo, other.colorInfo) &&
                Arrays.equals(this.projectionData, other.projectionData) &&
                this.flags == other.flags &&
                this.packetSize == other.packetSize &&
                Float.compare(this.scale, other.scale) == 0 &&
                Objects.equals(this.sampleMime, other.sampleMime) &&
                this.forced == other.forced &&
                this.tileHeight == other.tileHeight &&
                Objects.equals(this.initializationData, other.initializationData) &&
                this.maxWidth == other.maxWidth &&
                this.height == other.height &&
                this.selected == other.selected &&
                this.rotationDegrees == other.rotationDegrees &&
                Objects.equals(this.language, other.language) &&
                Objects.equals(this.description, other.description) &&
                this.version == other.version &&
                Objects.equals(this.containerMime, other.containerMime) &&
                this.tileWidth == other.tileWidth &&
                this.roleFlags == other.roleFlags &&
                this.sampleRate == other.sampleRate &&
                this.colorSpace == other.colorSpace &&
                this.stereoMode == other.stereoMode &&
                Objects.equals(this.label, other.label) &&
                this.maxHeight == other.maxHeight &&
                this.channels == other.channels &&
                Objects.equals(this.initData, other.initData) &&
                this.encoderPadding == other.encoderPadding &&
                this.width == other.width &&
                Objects.equals(this.codecs, other.codecs) &&
                this.partId == other.partId;
    }

    @Override
    public final int hashCode() {
        // Cached after the first call; a format never changes.
        if (this.hashCode == 0) {
            // Starts at 17 and, for each field in the order equals uses, multiplies by 31 and adds
            // that field's hash. Overflow wraps silently. For example, a packetLength of 5 gives
            // 17*31+5 = 532 after the first step.
            int result = 17;
            result = result * 31 + this.packetLength;
            result = result * 31 + this.channelMask;
            result = result * 31 + this.selectionFlags;
            result = result * 31 + Objects.hashCode(this.id);
            result = result * 31 + this.maxInputSize;
            result = result * 31 + this.bitrate;
            result = result * 31 + this.maxSubLayers;
            result = result * 31 + Objects.hashCode(this.drmInitData);
            // Long.hashCode xors the upper and lower 32 bits, so a change in either half of
            // subsampleOffsetUs changes the result.
            result = result * 31 + Long.hashCode(this.subsampleOffsetUs);
            result = result * 31 + Float.floatToIntBits(this.pixelRatio);
            result = result * 31 + this.pcmEncoding;
            result = result * 31 + this.colorRange;
            result = result * 31 + Float.floatToIntBits(this.frameRate);
            result = result * 31 + this.encoderDelay;
            result = result * 31 + Objects.hashCode(this.decodeResult);
            result = result * 31 + Objects.hashCode(this.colorInfo);
            // Arrays.hashCode hashes the bytes, not the array's identity, which agrees with the
            // Arrays.equals check in equals. A null array adds 0.
            result = result * 31 + Arrays.hashCode(this.projectionData);
            result = result * 31 + this.flags;
            result = result * 31 + this.packetSize;
            result = result * 31 + Float.floatToIntBits(this.scale);
            result = result * 31 + Objects.hashCode(this.sampleMime);
            // Booleans add 1 or 0, so forced and selected each move the hash by a single unit
            // before the next multiply.
            result = result * 31 + (this.forced ? 1 : 0);
            result = result * 31 + this.tileHeight;
            result = result * 31 + Objects.hashCode(this.initializationData);
            result = result * 31 + this.maxWidth;
            result = result * 31 + this.height;
            result = result * 31 + (this.selected ? 1 : 0);
            result = result * 31 + this.rotationDegrees;
            result = result * 31 + Objects.hashCode(this.language);
            result = result * 31 + Objects.hashCode(this.description);
            result = result * 31 + this.version;
            result = result * 31 + Objects.hashCode(this.containerMime);
            result = result * 31 + this.tileWidth;
            result = result * 31 + this.roleFlags;
            result = result * 31 + this.sampleRate;
            result = result * 31 + this.colorSpace;
            result = result * 31 + this.stereoMode;
            result = result * 31 + Objects.hashCode(this.label);
            result = result * 31 + this.maxHeight;
            result = result * 31 + this.channels;
            result = result * 31 + Objects.hashCode(this.initData);
            result = result * 31 + this.encoderPadding;
            result = result * 31 + this.width;
            result = result * 31 + Objects.hashCode(this.codecs);
            result = result * 31 + this.partId;
            // Once stored, later calls skip the whole loop of fields and return this value
            // directly.
            this.hashCode = result;
        }
        return this.hashCode;
    }

    @Override
    public final String toString() {
        // Prints id, label, container and sample types, codecs, bitrate and language. Then come
        // two bracketed groups: width, height and frame rate, followed by channels and sample
        // rate. Null strings print as "null".
        return "Format(" + this.id + ", " + this.label + ", " + this.containerMime + ", " + this.sampleMime + ", " + this.codecs + ", " + this.bitrate + ", " + this.language + ", [" + this.width + ", " + this.height + ", " + this.frameRate + "], [" + this.channels + ", " + this.sampleRate + "])";
    }
}
