package unnamed;

import android.media.ExifInterface;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteOrder;

/**
 * Reads the EXIF attributes of an image stream (JPEG, PNG, WebP, HEIF and raw formats), through
 * the platform's EXIF parser. byteOrder is the order that the values were read in.
 */
public final class ExifReader {
    public final ExifInterface exif;
    public final ByteOrder byteOrder = ByteOrder.BIG_ENDIAN;

    public ExifReader(InputStream stream) throws IOException {
        this.exif = new ExifInterface(stream);
    }

    /** The attribute under tag (an EXIF tag name such as "Orientation"), or null when absent. */
    public ExifValue getAttribute(String tag) {
        String value = this.exif.getAttribute(tag);
        return value != null ? new ExifValue(value) : null;
    }
}
