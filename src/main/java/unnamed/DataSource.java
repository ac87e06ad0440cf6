package unnamed;

import android.net.Uri;

import java.util.concurrent.Future;

/** Loads the bitmaps that a media session shows (artwork): from bytes in memory or from a uri. */
public interface DataSource {
    Future decodeBitmap(byte[] data);

    Future loadBitmap(Uri uri);
}
