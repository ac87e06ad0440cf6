/*
 * Acts as a lifecycle callback whose behaviour depends on type, with payload as its data. In the
 * restoring branch, the first event must be ON_CREATE. On that event it unregisters itself and
 * merges the provider's initial bundle with any restored saved state into a new bundle. It then
 * marks the provider pending so the merge happens only once.
 */
package unnamed;

import android.os.Bundle;

import java.util.HashMap;

public final class SavedStateBundleObserver implements PairHandler {
    public final byte type;
    public final Object payload;

    public SavedStateBundleObserver(Object obj, byte b) {
        this.type = b;
        this.payload = obj;
    }

    @Override // unnamed.PairHandler
    public final void handle(ResultProvider2 owner, LifecycleEvent event) {
        byte type = this.type;
        Object obj = this.payload;
        switch (type) {
            case 0:
                new HashMap();
                Object[] adapters = (Object[]) obj;
                if (adapters.length > 0) {
                    Object adapter = adapters[0];
                    throw null;
                }
                if (adapters.length > 0) {
                    Object repeated = adapters[0];
                    throw null;
                }
                return;
            default:
                // Removing the observer right away means this merge runs for one ON_CREATE only.
                if (event == LifecycleEvent.ON_CREATE) {
                    owner.provide().removeObserver(this);
                    SavedStateBundleProvider savedStateBundleProvider = (SavedStateBundleProvider) obj;
                    // A provider that is already pending keeps its current bundle untouched.
                    if (!savedStateBundleProvider.pending) {
                        Bundle restored = savedStateBundleProvider.owner.consumeRestoredState("androidx.lifecycle.internal.SavedStateHandlesProvider");
                        Bundle bundle = new Bundle();
                        Bundle initial = savedStateBundleProvider.initialBundle;
                        if (initial != null) {
                            // Initial values go in first and restored ones after, so on a
                            // duplicate key the restored state wins.
                            bundle.putAll(initial);
                        }
                        if (restored != null) {
                            bundle.putAll(restored);
                        }
                        savedStateBundleProvider.initialBundle = bundle;
                        savedStateBundleProvider.pending = true;
                        ResourceCloser2 closer = (ResourceCloser2) savedStateBundleProvider.lazy.getValue();
                        return;
                    }
                    return;
                }
                // Any first event other than ON_CREATE is reported as an error, with that event in
                // the message.
                ErrorThrower.throwWithValue("Next event must be ON_CREATE, it was ", event);
                return;
        }
    }
}
