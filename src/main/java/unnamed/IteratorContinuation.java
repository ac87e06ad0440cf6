/*
 * Holds the suspended locals of MediaUtils.loadScript; invokeSuspend stores the resumed value in
 * result, sets the high bit of label and calls loadScript again with null arguments and this
 * object.
 */
package unnamed;

import java.util.Iterator;

public final class IteratorContinuation extends ContinuationImpl {
    public ScriptRuntime scope;
    public WidgetManifest entry;
    public Iterator iterator;
    public String key;
    public Object result;
    public int label;

    public IteratorContinuation(kotlin.coroutines.Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        label |= Integer.MIN_VALUE;
        return MediaUtils.loadScript(null, null, null, this);
    }
}
