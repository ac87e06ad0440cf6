package unnamed;

/**
 * A style change within a caption row from character start on: style is a colour index, 7 for
 * italics or 8 for no change, and underline whether text is underlined from there.
 */
public final class StyleMarker {
    public final int style;
    public final boolean underline;
    public int start;

    public StyleMarker(int style, boolean underline, int start) {
        this.style = style;
        this.underline = underline;
        this.start = start;
    }
}
