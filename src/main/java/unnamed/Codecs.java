package unnamed;

/**
 * Patterns that the action handlers test ids against. DEFAULT is a numeric series id, the only
 * kind of id that a series page can be opened from.
 */
public final class Codecs {
    public static final IconUrlCodec DEFAULT = new IconUrlCodec("[0-9]+");

    private Codecs() {
    }
}
