/*
 * State for a suspended call on a CatalogueHolder: on resume it stores the result, sets the sign
 * bit of label and re-enters RegexUtil.delay.
 */
package unnamed;

public final class DelayContinuation extends ContinuationImpl {
		public int label;
		public Object result;
		public CatalogueHolder scope;
	public DelayContinuation(kotlin.coroutines.Continuation completion) {
			super(completion);
		}
	@Override
	public final Object invokeSuspend(Object obj) {
			this.result=obj;
			this.label |= Integer.MIN_VALUE;
			return RegexUtil.delay(0L, null, this);	}
}
