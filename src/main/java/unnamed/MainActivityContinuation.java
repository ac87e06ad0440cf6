/*
 * Resume frame for MainActivity.loadWithFallback: it keeps the suspended call's rule, url and
 * state. On resume it re-enters loadWithFallback with null arguments and itself, so that call
 * continues from the saved state.
 */
package unnamed;

import dev.belsara.app.MainActivity;

public final class MainActivityContinuation extends SuspendStateMachineBase {
    public WebRule rule;
    public String url;
    public Object result;
    public int label;
    public final MainActivity activity;

    public MainActivityContinuation(MainActivity mainActivity, SuspendStateMachineBase completion) {
        super(completion);
        this.activity = mainActivity;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        int rowSpacingDp = MainActivity.ROW_SPACING_DP;
        return this.activity.loadWithFallback(null, null, this);
    }
}
