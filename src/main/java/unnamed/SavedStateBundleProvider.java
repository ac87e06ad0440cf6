/*
 * Produces the saved-state bundle, starting from the restored initialBundle, and marks the restore
 * as no longer pending.
 */
package unnamed;

import android.os.Bundle;

import java.util.Iterator;
import java.util.Map;

// 保存状态时先并入已恢复的 Bundle，再清除恢复标记
public final class SavedStateBundleProvider implements SavedStateProvider {

    public final StateRegistry owner;
    public final SynchronizedLazy lazy;
    public boolean pending;
    public Bundle initialBundle;

    public SavedStateBundleProvider(StateRegistry savedStateRegistry, BaseActivity2 handle) {
        this.owner = savedStateRegistry;
        ListSource listSource = new ListSource(handle, (byte) 2);
        // Wraps the handle in a ListSource of kind 2, so its value is produced through
        // SynchronizedLazy on request.
        this.lazy = new SynchronizedLazy(listSource);
    }

    @Override
    public final Bundle getSavedState() {
        Bundle result = new Bundle();
        Bundle bundle = this.initialBundle;

        if (bundle != null) {
            // Restored keys are copied first, so a save after a restore keeps them; with no
            // initialBundle the result starts empty.
            result.putAll(bundle);
        }

        Iterator it = ((ResourceCloser2) this.lazy.getValue()).closeableValues.entrySet().iterator();
        if (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();

            String key = (String) entry.getKey();
            entry.getValue().getClass();
            throw null;
        }

        this.pending = false;
        return result;
    }
}
