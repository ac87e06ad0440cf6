/*
 * Continuation for PlaybackController.loadLibrary: invokeSuspend stores the value in result, sets
 * the high bit of label and calls loadLibrary on owner with null arguments and itself.
 */
package unnamed;

public final class ResultContinuation2 extends ContinuationImpl { public final PlaybackController owner; public ModuleManager state; public Object result; public int label; public ResultContinuation2(PlaybackController playbackController, ContinuationImpl continuation) { super(continuation); this.owner = playbackController; }  @Override public final Object invokeSuspend(Object obj) { this.result = obj; this.label |= Integer.MIN_VALUE; return this.owner.loadLibrary(null, null, null, this); } }
