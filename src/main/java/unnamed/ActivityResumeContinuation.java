/*
 * Continuation frame for MainActivity.resolveStream: each resume stores the value in result, sets
 * the sign bit of label and calls resolveStream again with null arguments and this frame, so apart
 * from the activity only these fields carry state into that call.
 */
package unnamed;

import dev.belsara.app.MainActivity;

public final class ActivityResumeContinuation extends SuspendFrame {
    public MediaEntry flowState;
    public EpisodeGroupList sessionState;
    public Object result;
    public int label;
    public final MainActivity activity;

    public ActivityResumeContinuation(MainActivity mainActivity, SuspendFrame continuation) {
        super(continuation);
        this.activity = mainActivity;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        int marginDp = MainActivity.BASE_MARGIN_DP;
        return this.activity.resolveStream(null, null, this);
    }
}
