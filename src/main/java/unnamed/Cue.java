/*
 * Wraps a CaptionCue built from the given text, alignment, line and position arguments, fixing
 * every other slot, and keeps textSize in its own field.
 */
package unnamed;

import android.graphics.Color;
import android.text.Layout;
import android.text.SpannableStringBuilder;

public final class Cue {
  public static final SelectorLambda defaultColor = new SelectorLambda((byte) 3);
  public final CaptionCue cue;
  public final int position;

  public Cue(
          SpannableStringBuilder text,
          Layout.Alignment textAlign,
          float line,
          int lineType,
          float position,
          int positionAnchor,
          boolean hasTextColor,
          int textColor,
          int textSize) {
    // The text color is passed only when hasTextColor is set, with Color.BLACK otherwise.
    // -Float.MAX_VALUE fills three float slots and Integer.MIN_VALUE two int slots.
    this.cue = new CaptionCue(
            text,
            textAlign,
            null,
            null,
            line,
            0,
            lineType,
            position,
            positionAnchor,
            Integer.MIN_VALUE,
            -3.4028235E38f,
            -3.4028235E38f,
            -3.4028235E38f,
            hasTextColor,
            hasTextColor ? textColor : Color.BLACK,
            Integer.MIN_VALUE,
            0f,
            0
    );
    // The field named position receives textSize, not the position argument.
    this.position = textSize;
  }
}
