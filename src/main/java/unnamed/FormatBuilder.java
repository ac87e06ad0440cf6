/*
 * Holds stream format attributes as public mutable fields that are filled one by one. The
 * no-argument constructor sets most numeric fields to -1 (or -1.0f), subsampleOffsetUs to
 * Long.MAX_VALUE, scale to 1.0f and version to 1. FormatBuilder(int) leaves every field at Java's
 * zero default, so the two constructors start from different values. setPixelRatio is the only
 * setter and checks its input; other fields are assigned directly.
 */
package unnamed;

import java.util.List;

public final class FormatBuilder {
    public int packetLength;
    public int channelMask;
    public int selectionFlags;
    public String id;
    public int maxInputSize;
    public int bitrate;
    public int maxSubLayers;
    public SchemeDataSet drmInitData;
    public long subsampleOffsetUs;
    public float pixelRatio;
    public int pcmEncoding;
    public int colorRange;
    public float frameRate;
    public int encoderDelay;
    public DecodeResult decodeResult;
    public ColorSpec colorInfo;
    public byte[] projectionData;
    public int flags;
    public int packetSize;
    public float scale;
    public String sampleMime;
    public boolean forced;
    public int tileHeight;
    public List initializationData;
    public int maxWidth;
    public int height;
    public boolean selected;
    public int rotationDegrees;
    public String language;
    public String description;
    public int version;
    public String containerMime;
    public int tileWidth;
    public int roleFlags;
    public int sampleRate;
    public int colorSpace;
    public int stereoMode;
    public String label;
    public int maxHeight;
    public int channels;
    public EngineImmutableList initData;
    public int encoderPadding;
    public int width;
    public String codecs;
    public int partId;
    /** How cues parsed from a subtitle track replace earlier ones (CueTrackFilter sets it). */
    public int cueReplacementBehavior;
    /** The caller's own data about the stream; a Format built from this builder leaves it out. */
    public Object extra;

    public FormatBuilder() {
        java.util.ListIterator emptyIterator = EngineImmutableList.k;
        this.initData = RegularImmutableList.n;
        this.frameRate = -1.0f;
        this.width = -1;
        this.height = -1;
        this.channels = -1;
        this.pcmEncoding = -1;
        // subsampleOffsetUs is the one field that defaults to Long.MAX_VALUE instead of -1.
        this.subsampleOffsetUs = Long.MAX_VALUE;
        this.maxInputSize = -1;
        this.maxWidth = -1;
        this.maxHeight = -1;
        this.rotationDegrees = -1;
        this.stereoMode = -1;
        this.pixelRatio = -1.0f;
        // scale starts at 1.0f rather than -1, version at 1, and partId and flags are set to 0
        // explicitly.
        this.scale = 1.0f;
        this.encoderDelay = -1;
        this.encoderPadding = -1;
        this.roleFlags = -1;
        this.channelMask = -1;
        this.colorSpace = -1;
        this.colorRange = -1;
        this.maxSubLayers = -1;
        this.version = 1;
        this.packetLength = -1;
        this.packetSize = -1;
        this.partId = 0;
        this.flags = 0;
    }

    public final void setPixelRatio(float pixelRatio) {
        // Only -1 or a positive ratio passes the guard: -1.0f and 1.5f pass, while 0.0f and -0.5f
        // fail, and NaN fails both tests.
        ControlUtils.checkGuard(pixelRatio == -1.0f || pixelRatio > 0.0f);
        this.pixelRatio = pixelRatio;
    }

    // Leaves every field at its zero default.
    public FormatBuilder(int marker) {}
}
