/*
 * Collects cue timing, text and layout settings in mutable fields and turns them into a
 * CaptionCueBuilder in build(). Position and anchor values left at -Float.MAX_VALUE or
 * Integer.MIN_VALUE are derived from the alignment code. The line, line type, width and text are
 * then copied across. The width is capped by how much room the anchor leaves at that position.
 */
package unnamed;

import android.text.Layout;

public final class CueBuilder {
    public long startTime = 0L;
    public long endTime = 0L;
    public CharSequence text;
    public int textAlignment = 2;
    public float line = -3.4028235E38F;
    public boolean snapToLines = true;
    public int linePosition = 0;
    public float textPosition = -3.4028235E38F;
    public int positionAnchor = Integer.MIN_VALUE;
    public float size = 1.0F;
    public int windowSize = Integer.MIN_VALUE;

    public CaptionCueBuilder build() {
        // An unset position follows alignment: code 4 gives 0, code 5 gives 1, and any other code
        // gives 0.5.
        float textPosition =
                this.textPosition == -3.4028235E38F
                        ? switch (textAlignment) {
                    case 4 -> 0f;
                    case 5 -> 1f;
                    default -> 0.5f;
                }
                        : this.textPosition;

        // An unset anchor follows alignment too: codes 1 and 4 give 0, codes 3 and 5 give 2, and
        // others give 1.
        int positionAnchor =
                this.positionAnchor == Integer.MIN_VALUE
                        ? switch (textAlignment) {
                    case 1, 4 -> 0;
                    case 3, 5 -> 2;
                    default -> 1;
                }
                        : this.positionAnchor;

        CaptionCueBuilder waCue = new CaptionCueBuilder();
        waCue.textAlignment =
                switch (textAlignment) {
                    case 1 -> Layout.Alignment.ALIGN_NORMAL;
                    case 3 -> Layout.Alignment.ALIGN_OPPOSITE;
                    case 2 -> Layout.Alignment.ALIGN_CENTER;
                    case 5 -> Layout.Alignment.ALIGN_OPPOSITE;
                    case 4 -> Layout.Alignment.ALIGN_NORMAL;
                    // An unknown alignment code is passed to StringFormat.format and the alignment
                    // is left null.
                    default -> {
                        StringFormat.format("Unknown textAlignment: ", this.textAlignment, "WebvttCueParser");
                        yield null;
                    }
                };
        float line = this.line;
        boolean snapToLines = this.snapToLines;
        // A non-snapped line outside 0..1 becomes 1, as does an unset line when snapToLines is
        // false. A snapped line is copied even when unset.
        if (line != -3.4028235E38F && !snapToLines && (line < 0 || line > 1)) {
            waCue.line = 1;
        } else if (line != -3.4028235E38F || snapToLines) {
            waCue.line = line;
        } else {
            waCue.line = 1;
        }
        waCue.lineType = snapToLines ? 1 : 0;
        waCue.lineAnchor = this.linePosition;
        waCue.position = textPosition;
        waCue.positionAnchor = positionAnchor;
        float width = this.size;
        float widthFraction;
        // The anchor caps the width: anchor 0 at 0.3 allows 0.7, anchor 1 at 0.3 allows 0.6 and at
        // 0.8 allows 0.4, and anchor 2 at 0.3 allows 0.3. Any other anchor is logged and build
        // returns null.
        switch (positionAnchor) {
            case 0 -> widthFraction = 1 - textPosition;
            case 1 -> widthFraction = textPosition <= 0.5f ? textPosition * 2 : (1 - textPosition) * 2;
            case 2 -> widthFraction = textPosition;
            default -> {
                Logger2.error(String.valueOf(positionAnchor));
                return null;
            }
        }

        waCue.size = Math.min(width, widthFraction);
        waCue.verticalType = windowSize;
        // Text replaces the bitmap only when present; a null text leaves both as the new builder
        // set them.
        if (text != null) {
            waCue.text = text;
            waCue.bitmap = null;
        }
        return waCue;
    }
}
