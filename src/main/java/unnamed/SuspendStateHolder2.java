/*
 * Continuation for RuleSiteClient.fetchHtml: invokeSuspend stores the resumed value in value, sets
 * label's sign bit and calls fetchHtml again with null, null, false and this holder; rule, flag
 * and key are extra fields not touched here.
 */
package unnamed;

public final class SuspendStateHolder2 extends ContinuationImpl {
    public int label;
    public final RuleSiteClient this$0;

    public WebRule rule;
    public boolean flag;
    public String key;

    public SuspendStateHolder2(RuleSiteClient ruleSiteClient, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = ruleSiteClient;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.value = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.fetchHtml(null, null, false, this);
    }
    public Object value;

}
