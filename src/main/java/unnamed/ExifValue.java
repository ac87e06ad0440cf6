package unnamed;

import java.nio.ByteOrder;

/**
 * One EXIF attribute value, as the parser gives it in text.
 */
public final class ExifValue {
    public final String text;

    public ExifValue(String text) {
        this.text = text;
    }

    /** The value as an int; NumberFormatException when it is not a whole number. */
    public int getIntValue(ByteOrder byteOrder) {
        return Integer.parseInt(this.text.trim());
    }

    @Override
    public String toString() {
        return this.text;
    }
}
