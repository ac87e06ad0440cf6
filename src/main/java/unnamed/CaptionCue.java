package unnamed;

import android.graphics.Bitmap;
import android.text.Layout;

/**
 * One subtitle cue: text or a bitmap, placed by line (a line number or a fraction of the height,
 * as lineType says) and by position across, each with its anchor, sized by size, with optional
 * window colour, vertical writing and shear. -3.4028235E38 and Integer.MIN_VALUE mark unset values.
 */
public final class CaptionCue {
    public final CharSequence text;
    public final Layout.Alignment textAlignment;
    public final Layout.Alignment multiRowAlignment;
    public final Bitmap bitmap;
    public final float line;
    public final int lineType;
    public final int lineAnchor;
    public final float position;
    public final int positionAnchor;
    public final int textSizeType;
    public final float textSize;
    public final float size;
    public final float bitmapHeight;
    public final boolean windowColorSet;
    public final int windowColor;
    public final int verticalType;
    public final float shearDegrees;
    public final int zIndex;

    public CaptionCue(CharSequence text, Layout.Alignment textAlignment, Layout.Alignment multiRowAlignment, Bitmap bitmap, float line, int lineType, int lineAnchor, float position, int positionAnchor, int textSizeType, float textSize, float size, float bitmapHeight, boolean windowColorSet, int windowColor, int verticalType, float shearDegrees, int zIndex) {
        this.text = text;
        this.textAlignment = textAlignment;
        this.multiRowAlignment = multiRowAlignment;
        this.bitmap = bitmap;
        this.line = line;
        this.lineType = lineType;
        this.lineAnchor = lineAnchor;
        this.position = position;
        this.positionAnchor = positionAnchor;
        this.textSizeType = textSizeType;
        this.textSize = textSize;
        this.size = size;
        this.bitmapHeight = bitmapHeight;
        this.windowColorSet = windowColorSet;
        this.windowColor = windowColor;
        this.verticalType = verticalType;
        this.shearDegrees = shearDegrees;
        this.zIndex = zIndex;
    }

    /** A builder that starts from this cue, for a copy with some parts changed. */
    public CaptionCueBuilder buildUpon() {
        CaptionCueBuilder builder = new CaptionCueBuilder();
        builder.text = this.text;
        builder.bitmap = this.bitmap;
        builder.textAlignment = this.textAlignment;
        builder.multiRowAlignment = this.multiRowAlignment;
        builder.line = this.line;
        builder.lineType = this.lineType;
        builder.lineAnchor = this.lineAnchor;
        builder.position = this.position;
        builder.positionAnchor = this.positionAnchor;
        builder.textSizeType = this.textSizeType;
        builder.textSize = this.textSize;
        builder.size = this.size;
        builder.bitmapHeight = this.bitmapHeight;
        builder.windowColorSet = this.windowColorSet;
        builder.windowColor = this.windowColor;
        builder.verticalType = this.verticalType;
        builder.shearDegrees = this.shearDegrees;
        builder.zIndex = this.zIndex;
        return builder;
    }
}
