/*
 * Holds a text and an int index, with FIELD_TEXT and FIELD_INDEX as their key strings.
 */
package unnamed;

public final class TextWithIndex implements Bundleable {
    public static final String FIELD_TEXT;
    public static final String FIELD_INDEX;
    public final String text;
    public final int index;

    static {
        final String deviceInfo;
        deviceInfo = Util.DEVICE_INFO;
        // Integer.toString in radix 36 gives "0" for FIELD_TEXT and "1" for FIELD_INDEX.
        FIELD_TEXT = Integer.toString(0, Character.MAX_RADIX);
        FIELD_INDEX = Integer.toString(1, Character.MAX_RADIX);
    }

    public TextWithIndex(final String text, final int index) {
        this.text = text;
        this.index = index;
    }
}
