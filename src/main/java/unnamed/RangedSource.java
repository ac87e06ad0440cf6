/*
 * Abstract holder pairing a ByteRange with start and end values; getSource ignores its argument
 * and returns the stored range, and subclasses implement copy.
 */
package unnamed;

public abstract class RangedSource {
    public final long end;
    public final ByteRange source;
    public final long start;

    public RangedSource(ByteRange byteRange, long start, long end) {
        this.source = byteRange;
        this.start = start;
        this.end = end;
    }

    public ByteRange getSource(MediaSource3 mediaSource) {
        return this.source;
    }

    public abstract RangedSource copy();
}
