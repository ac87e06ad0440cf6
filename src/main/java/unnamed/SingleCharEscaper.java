package unnamed;

/**
 * kind 0 matches one character; any other kind matches every character but that one.
 */
public final class SingleCharEscaper extends CharEscaper {
    private final char match;
    public final byte kind;

    public SingleCharEscaper(char match, byte kind) {
        this.match = match;
        this.kind = kind;
    }

    @Override
    public boolean needsEscape(char c) {
        return this.kind == 0 ? c == this.match : c != this.match;
    }

    @Override
    public CharEscaper escaped() {
        return new SingleCharEscaper(this.match, this.kind == 0 ? (byte) 1 : (byte) 0);
    }
}
