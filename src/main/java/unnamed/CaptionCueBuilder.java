/*
 * Callers set the public fields directly or get a prefilled builder from CaptionCue.buildUpon.
 * build copies the fields into a new CaptionCue and resets nothing, so one builder can build more
 * cues.
 */
package unnamed;

import android.graphics.Bitmap;
import android.text.Layout;

/** Collects the parts of a subtitle cue; build makes the cue. Unset values are as in CaptionCue. */
public final class CaptionCueBuilder {
    public CharSequence text;
    public Bitmap bitmap;
    public Layout.Alignment textAlignment;
    public Layout.Alignment multiRowAlignment;
    public float line = -3.4028235E38f;
    public int lineType = Integer.MIN_VALUE;
    public int lineAnchor = Integer.MIN_VALUE;
    public float position = -3.4028235E38f;
    public int positionAnchor = Integer.MIN_VALUE;
    public int textSizeType = Integer.MIN_VALUE;
    public float textSize = -3.4028235E38f;
    public float size = -3.4028235E38f;
    public float bitmapHeight = -3.4028235E38f;
    public boolean windowColorSet;
    public int windowColor = -16777216;
    public int verticalType = Integer.MIN_VALUE;
    /**
     * shearDegrees, zIndex and windowColorSet start at zero or false and have no unset mark.
     */
    public float shearDegrees;
    public int zIndex;

    public CaptionCue build() {
        // The arguments follow the CaptionCue constructor order, where bitmap comes after the two
        // alignments rather than after text; keep them in step when adding a field.
        return new CaptionCue(this.text, this.textAlignment, this.multiRowAlignment, this.bitmap, this.line, this.lineType, this.lineAnchor, this.position, this.positionAnchor, this.textSizeType, this.textSize, this.size, this.bitmapHeight, this.windowColorSet, this.windowColor, this.verticalType, this.shearDegrees, this.zIndex);
    }
}
