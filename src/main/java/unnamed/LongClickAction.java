/*
 * Handles long clicks for several screens in one class, using kind to pick the action and target
 * as its receiver. Kind 0 opens the source picker on a MainActivity, kind 1 opens the danmaku menu
 * on a PlayerActivity, and any other kind calls getClassSimpleName2 on a Task. Every branch
 * returns true, so the long click is always consumed.
 */
package unnamed;

import android.view.View;

import dev.belsara.app.MainActivity;
import dev.belsara.app.PlayerActivity;

public final class LongClickAction implements View.OnLongClickListener {
    public final byte kind;
    public final Object target;

    public LongClickAction(Object obj, byte b) {
        this.kind = b;
        this.target = obj;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        byte kind = this.kind;
        Object obj = this.target;
        switch (kind) {
            case 0:
                MainActivity activity = (MainActivity) obj;
                int margin = MainActivity.BASE_MARGIN_DP;
                activity.showSourcePicker();
                return true;
            case 1:
                DanmakuManager danmakuManager = ((PlayerActivity) obj).danmakuManager;
                // The manager may not exist yet. The click is still consumed, so no normal click
                // follows it.
                if (danmakuManager != null) {
                    danmakuManager.showMenu();
                    return true;
                }
                return true;
            default:
                ((Task) obj).getClassSimpleName2();
                return true;
        }
    }
}
