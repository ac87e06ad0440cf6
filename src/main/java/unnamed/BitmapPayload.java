package unnamed;

import android.net.Uri;

/**
 * Artwork as a bitmap request names it: the encoded image bytes when they are at hand, and the
 * address they came from.
 */
public final class BitmapPayload {
    public final byte[] data;
    public final Uri source;

    public BitmapPayload(byte[] data, Uri source) {
        this.data = data;
        this.source = source;
    }
}
