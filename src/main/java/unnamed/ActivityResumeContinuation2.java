/*
 * Continuation for a suspending call into MainActivity.updateCatalogue. It keeps the activity, a
 * flow, a value and a resume label. When resumed, it stores the result, sets label's sign bit and
 * calls updateCatalogue again with a null first argument and itself.
 */
package unnamed;

import dev.belsara.app.MainActivity;

public final class ActivityResumeContinuation2 extends SuspendStateMachineBase {
    public M3uSource flow;
    public Object value;
    public Object result;
    public int label;
    public final MainActivity activity;

    public ActivityResumeContinuation2(MainActivity mainActivity, SuspendStateMachineBase continuation) {
        super(continuation);
        this.activity = mainActivity;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        int i = MainActivity.ROW_SPACING_DP;
        MainActivity mainActivity = this.activity;
        return mainActivity.updateCatalogue(null, this);
    }
}
