package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.core.app.NotificationCompat;

/**
 * The media notification's builder while its artwork loads: MultiModeHandler's bitmap callback
 * puts the loaded bitmap in as the large icon, then builds the notification that the session
 * controller posts.
 */
public final class BitmapSink extends NotificationCompat.Builder {
    public BitmapSink(Context context, String channelId) {
        super(context, channelId);
    }

    public final void putBitmap(Bitmap bitmap) {
        setLargeIcon(bitmap);
    }
}
