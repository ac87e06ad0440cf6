/*
 * Holds the saved state of DanmakuClient.collectMatchComments, including an iterator and the
 * current match, between suspensions. invokeSuspend stores the result, sets the sign bit of state,
 * and calls back in with itself.
 */
package unnamed;

import java.util.Iterator;

public final class IteratorStateMachine extends ContinuationImpl {
    public int state;
    public DanmakuPayload item;
    public Iterator iterator;
    public DanmakuMatch cursor;
    public Object result;
    public final DanmakuClient owner;

    public IteratorStateMachine(DanmakuClient danmakuClient, ContinuationImpl completion) {
        super(completion);
        this.owner = danmakuClient;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return this.owner.collectMatchComments(null, this);
    }
}
