package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Rect;
import android.media.AudioManager;
import android.view.View;

/**
 * A posted step, chosen by kind. Kind 0 creates the shared AudioManager on a background thread
 * and opens the latch that the asking thread waits on. Kind 7 scrolls the sheet so that the
 * selected row shows. Kind 25 gives the session its new activity intent on the session's thread.
 */
public final class PanelRunnable implements Runnable {
    public final byte kind;
    public final Object first;
    public final Object second;

    public PanelRunnable(Object first, Object second, byte kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                DialogHelper.audioManager = (AudioManager) ((Context) this.first).getSystemService("audio");
                ((Latch) this.second).release();
                return;
            case 7: {
                View row = (View) this.first;
                row.requestRectangleOnScreen(new Rect(0, 0, row.getWidth(), row.getHeight()), true);
                return;
            }
            default:
                ((SessionConnection) this.first).setSessionActivity((PendingIntent) this.second);
        }
    }
}
