/*
 * Sniff failure that records an atom whose size is below the minimum header size. Kind 0 marks an
 * instance built with those values, and kind 1 marks an empty one.
 */
package unnamed;

public final class AtomSizeTooSmall implements SniffFailure {

    public int type;
    public long size;
    public int minHeaderSize;
    public final byte kind;

    public AtomSizeTooSmall(int type, int headerSize, long atomSize) {
        kind = 0;
        this.type = type;
        this.size = atomSize;
        this.minHeaderSize = headerSize;
    }

    @Override
    public String toString() {
        switch (kind) {
            case 0:
                // The type is formatted through EngineUtil.f0, while size and header size print as
                // plain numbers.
                return "AtomSizeTooSmall{type=" + EngineUtil.f0(type) + ", size=" + size + ", minHeaderSize=" + minHeaderSize + "}";
            default:
                // Kind 1 instances carry no data, so they use Object's default form.
                return super.toString();
        }
    }

    public AtomSizeTooSmall() {
        kind = 1;
    }
}
