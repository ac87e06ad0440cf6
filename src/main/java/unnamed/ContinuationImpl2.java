/*
 * Coroutine continuation that stores the value it is resumed with, sets the sign bit of label, and
 * calls the stored three-argument function again with itself as the last argument so that function
 * can resume.
 */
package unnamed;

public final class ContinuationImpl2 extends Continuation2 {
    public final kotlin.jvm.functions.Function3 function;
    public int label;
    public Object result;
    public WebRule context;


    public ContinuationImpl2(kotlin.jvm.functions.Function3 function, Continuation2 continuation) {
        super(continuation);
        this.function = function;
    }

    @Override // Continuation2
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return function.invoke(null, null, this);
    }
}
