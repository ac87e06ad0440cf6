/*
 * Continuation for a suspending XtreamClient call: invokeSuspend keeps the resumed result, sets
 * the sign bit of stateBits, and re-enters buildM3u with this object as its continuation.
 */
package unnamed;

import java.util.List;

public final class SuspendStateMachine extends SuspendStateMachineBase {

    public Object value;
    public String name;
    public String tag;
    public final XtreamClient host;
    public XtreamClient flow;
    public List items;
    public FlowState callbackOwner;
    public Object result;
    public int stateBits;

    public SuspendStateMachine(XtreamClient host, SuspendStateMachineBase completion) {
        super(completion);
        this.host = host;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.value = result;
        this.stateBits |= Integer.MIN_VALUE;
        return host.buildM3u(null, null, this);
    }
}
