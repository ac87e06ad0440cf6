package unnamed;

import android.graphics.Bitmap;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Null-safe equality, the one-element list, and decoding the bitmap entries of an icon file.
 */
public final class Equality {
    private Equality() {
    }

    public static boolean areEqual(Object first, Object second) {
        return Objects.equals(first, second);
    }

    public static boolean equal(Object first, Object second) {
        return Objects.equals(first, second);
    }

    // A read-only list holding just the value.
    public static List listOf(Object value) {
        return Collections.singletonList(value);
    }

    /**
     * Decodes one uncompressed entry of an .ico file: a BITMAPINFOHEADER, the pixel rows bottom
     * up (32 bits with alpha, or 24 bits), then the 1-bit AND mask that makes pixels transparent
     * when the colour data has no alpha. width and height come from the icon's directory. Any
     * other layout, or data that is cut short, gives null.
     */
    public static Bitmap decodeIconBitmap(byte[] data, int width, int height) {
        if (data.length < 40 || width <= 0 || height <= 0) {
            return null;
        }
        int headerSize = readInt(data, 0);
        int bitCount = (data[14] & 0xff) | (data[15] & 0xff) << 8;
        int compression = readInt(data, 16);
        if (headerSize < 40 || headerSize > data.length || compression != 0 || (bitCount != 32 && bitCount != 24)) {
            return null;
        }
        int rowBytes = ((width * bitCount + 31) / 32) * 4;
        int maskRowBytes = ((width + 31) / 32) * 4;
        long colorEnd = headerSize + (long) rowBytes * height;
        if (colorEnd > data.length) {
            return null;
        }
        boolean hasMask = colorEnd + (long) maskRowBytes * height <= data.length;
        int[] pixels = new int[width * height];
        boolean anyAlpha = false;
        for (int row = 0; row < height; row++) {
            int source = headerSize + (height - 1 - row) * rowBytes;
            for (int x = 0; x < width; x++) {
                int p = source + x * (bitCount / 8);
                int blue = data[p] & 0xff;
                int green = data[p + 1] & 0xff;
                int red = data[p + 2] & 0xff;
                int alpha = bitCount == 32 ? data[p + 3] & 0xff : 255;
                anyAlpha |= bitCount == 32 && alpha != 0;
                pixels[row * width + x] = alpha << 24 | red << 16 | green << 8 | blue;
            }
        }
        // 32-bit icons that carry no alpha at all rely on the mask, like 24-bit ones.
        if (!anyAlpha || bitCount == 24) {
            for (int row = 0; row < height; row++) {
                int source = (int) colorEnd + (height - 1 - row) * maskRowBytes;
                for (int x = 0; x < width; x++) {
                    boolean transparent = hasMask && (data[source + x / 8] >> (7 - x % 8) & 1) != 0;
                    int index = row * width + x;
                    pixels[index] = transparent ? 0 : pixels[index] | 0xff000000;
                }
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    private static int readInt(byte[] data, int offset) {
        return (data[offset] & 0xff) | (data[offset + 1] & 0xff) << 8 | (data[offset + 2] & 0xff) << 16 | (data[offset + 3] & 0xff) << 24;
    }
}
