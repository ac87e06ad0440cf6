/*
 * Abstract broadcast receiver base exposing a static flags value fixed at zero.
 */
package unnamed;

import android.content.BroadcastReceiver;

public abstract class BaseReceiver extends BroadcastReceiver {
    public static final int defaultFlags;

    static {
        defaultFlags = 0;
    }
}
