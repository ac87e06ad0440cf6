package unnamed;

import android.os.Build;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;

import dev.belsara.app.R;

import java.lang.ref.WeakReference;

/**
 * Below API 28, hands a key to the view that took its key down through an unhandled-key
 * listener before the view hierarchy sees it (from 28 on the platform does this itself).
 */
public final class KeyDispatchHelper {
    private KeyDispatchHelper() {
    }

    /** True when a view that took this key earlier consumes it now. */
    public static boolean dispatchToFocused(View root, KeyEvent event) {
        if (Build.VERSION.SDK_INT >= 28 || root == null) {
            return false;
        }
        UnhandledKeyHandler tracker = (UnhandledKeyHandler) root.getTag(R.id.tag_unhandled_key_event_manager);
        if (tracker == null) {
            return false;
        }
        // The same event comes back here when the window re-dispatches it; it is taken only once.
        WeakReference last = tracker.rootView;
        if (last != null && last.get() == event) {
            return false;
        }
        tracker.rootView = new WeakReference(event);
        SparseArray keys = tracker.keyEventTags;
        if (keys == null) {
            return false;
        }
        WeakReference receiver = null;
        // The key up ends the capture that its key down started.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            int index = keys.indexOfKey(event.getKeyCode());
            if (index >= 0) {
                receiver = (WeakReference) keys.valueAt(index);
                keys.removeAt(index);
            }
        }
        if (receiver == null) {
            receiver = (WeakReference) keys.get(event.getKeyCode());
        }
        if (receiver == null) {
            return false;
        }
        View target = (View) receiver.get();
        if (target == null || !target.isAttachedToWindow()) {
            return false;
        }
        UnhandledKeyHandler.onUnhandledKeyEvent(target, event);
        return true;
    }
}
