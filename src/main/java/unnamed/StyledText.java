package unnamed;

/**
 * Text of a cue being built, with its size: scale is the text size (-Float.MAX_VALUE when unset)
 * and span the unit it is measured in (Integer.MIN_VALUE when unset). spannable caches a
 * Spannable form of text and is cleared whenever text is replaced.
 */
public final class StyledText {
    public CharSequence text;
    public Object spannable;
    public float scale;
    public int span;

    public StyledText(CharSequence text) {
        this.text = text;
        this.scale = -3.4028235E38f;
        this.span = Integer.MIN_VALUE;
    }
}
