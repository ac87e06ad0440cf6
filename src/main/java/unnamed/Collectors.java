package unnamed;

import java.util.function.Function;

/**
 * Keys that elements are sorted by. kind 0: the number of channels in an audio channel mask (its
 * set bits).
 */
public final class Collectors implements Function {
    public final byte kind;

    public Collectors(byte kind) {
        this.kind = kind;
    }

    @Override
    public Object apply(Object element) {
        switch (this.kind) {
            case 0:
                return Integer.bitCount((Integer) element);
            default:
                throw new IllegalStateException("Collectors kind " + this.kind);
        }
    }
}
