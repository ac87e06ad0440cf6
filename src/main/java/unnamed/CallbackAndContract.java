package unnamed;

import androidx.activity.result.ActivityResultCallback;

/**
 * A registered activity result request: the callback that receives the result (a) and the
 * contract that builds the intent and parses the result (b).
 */
public final class CallbackAndContract {
    public final ActivityResultCallback a;
    public final Object b;

    public CallbackAndContract(ActivityResultCallback callback, Object contract) {
        this.a = callback;
        this.b = contract;
    }
}
