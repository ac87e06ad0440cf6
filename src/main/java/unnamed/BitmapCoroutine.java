package unnamed;

import android.graphics.Bitmap;
import android.os.Build;

/**
 * The bitmap work that a cover view hands to the default dispatcher, picked by kind. Kind 2 (the
 * only one in use) makes a hardware copy of a shown bitmap, so its pixels live in graphics memory
 * and the heap copy can go; where no such copy can be made (before API 26, or when the copy
 * fails) the bitmap itself is the result. The caller swaps the result in only while the view
 * still shows the original.
 */
public final class BitmapCoroutine implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final Bitmap bitmap;
    public final byte kind;

    public BitmapCoroutine(Bitmap bitmap, CallContinuation completion, byte kind) {
        this.bitmap = bitmap;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        Bitmap source = this.bitmap;
        if (Build.VERSION.SDK_INT < 26 || source.getConfig() == Bitmap.Config.HARDWARE) {
            return source;
        }
        Bitmap copy = source.copy(Bitmap.Config.HARDWARE, false);
        return copy != null ? copy : source;
    }
}
