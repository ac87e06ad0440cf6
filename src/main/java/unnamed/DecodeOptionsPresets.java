package unnamed;

/**
 * Which ID3 frames a peek decodes: STRICT decodes none, so the tags are only skipped; LENIENT
 * decodes the comment and MPEG location lookup frames that seeking needs.
 */
public final class DecodeOptionsPresets {
    public static final BoundsPredicate STRICT = (majorVersion, id0, id1, id2, id3) -> false;
    public static final BoundsPredicate LENIENT = new ErrorThrower((byte) 0);

    private DecodeOptionsPresets() {
    }
}
