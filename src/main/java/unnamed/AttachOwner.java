package unnamed;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Puts the saved scroll positions of a page back: each entry names a list in the page by the child
 * indexes that lead to it (as Dispatchers2.saveHierarchyState keys it) and holds its first visible
 * position and that item's offset. A page that is not attached yet keeps the positions (with the
 * moment they were taken) until it is.
 */
public final class AttachOwner {
    public final View view;
    public final Bundle positions;
    public final Map state;
    public final long savedElapsed;

    public AttachOwner(View view, Bundle positions, Map state, long savedElapsed) {
        this.view = view;
        this.positions = positions;
        this.state = state;
        this.savedElapsed = savedElapsed;
    }

    public final void start() {
        HashMap all = new HashMap();
        if (this.state != null) {
            all.putAll(this.state);
        }
        Iterator keys = this.positions.keySet().iterator();
        while (keys.hasNext()) {
            String key = (String) keys.next();
            int[] value = this.positions.getIntArray(key);
            if (value != null) {
                all.put(key, value);
            }
        }
        if (!this.view.isAttachedToWindow()) {
            long takenAt = this.savedElapsed != 0L ? this.savedElapsed : SystemClock.elapsedRealtime();
            this.view.addOnAttachStateChangeListener(new ViewAttachListener(this, all, takenAt));
            return;
        }
        Iterator entries = all.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry entry = (Map.Entry) entries.next();
            // The key leads from the page to its list by child indexes: "root" is the page, "root/0" its first child.
            View target = this.view;
            String[] path = ((String) entry.getKey()).split("/");
            for (int i = 1; i < path.length && target instanceof ViewGroup; i++) {
                target = ((ViewGroup) target).getChildAt(Integer.parseInt(path[i]));
            }
            int[] position = (int[]) entry.getValue();
            if (!(target instanceof RecyclerView) || position.length == 0) {
                continue;
            }
            RecyclerView.LayoutManager manager = ((RecyclerView) target).getLayoutManager();
            if (manager instanceof LinearLayoutManager) {
                ((LinearLayoutManager) manager).scrollToPositionWithOffset(position[0], position.length > 1 ? position[1] : 0);
            } else if (manager != null) {
                manager.scrollToPosition(position[0]);
            }
        }
    }
}
