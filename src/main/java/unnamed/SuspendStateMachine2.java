/*
 * Keeps a suspended call's locals between resumptions; invokeSuspend stores the result and
 * re-enters loadMetadata with this object as continuation.
 */
package unnamed;

// Continuation state for MediaMetadataLoader.loadMetadata.
public final class SuspendStateMachine2 extends SuspendStateMachineBase {
    public final MediaMetadataLoader loader;
    public FilmRatingIds ratingIds;
    public long savedLong;
    public Object result;
    public int label;

    public SuspendStateMachine2(MediaMetadataLoader loader, SuspendStateMachineBase continuation) {
        super(continuation);
        this.loader = loader;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets only the sign bit, so whatever step number is held in the lower 31 bits survives.
        this.label |= Integer.MIN_VALUE;
        return this.loader.loadMetadata(null, this);
    }
}
