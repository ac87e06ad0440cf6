package unnamed;

/**
 * The index of a representation that is one single segment: the whole of uri. kind tells which
 * of the engine's index forms this is (19 is the single-segment one).
 */
public final class gz0 implements jw {
    public final wo1 uri;
    public final byte kind;

    public gz0(wo1 uri, byte kind) {
        this.uri = uri;
        this.kind = kind;
    }
}
