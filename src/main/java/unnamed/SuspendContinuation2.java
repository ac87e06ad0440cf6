/*
 * Holds the suspended state of resolveMedia between resumptions: the pending item, the resumed
 * result and the label.
 */
package unnamed;

/** Continuation state for {@link MediaResolver#resolveMedia}. */
public final class SuspendContinuation2 extends SuspendStateMachineBase {
    public StreamSource dlnaItem;
    public Object result;
    public int label;
    public final MediaResolver session;

    public SuspendContinuation2(MediaResolver mediaResolver, SuspendStateMachineBase continuation) {
        super(continuation);
        session = mediaResolver;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        // The OR keeps label's other bits and sets only the sign bit; for example, 1 becomes
        // Integer.MIN_VALUE + 1.
        label |= Integer.MIN_VALUE;
        return session.resolveMedia(null, this);
    }
}
