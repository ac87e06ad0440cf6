/*
 * Continuation object for importSources that keeps its suspended locals in fields between resumes.
 */
package unnamed;

import dev.belsara.app.MainActivity;

import java.util.Iterator;
import java.util.List;

// MainActivity.importSources 的挂起续体，保存状态机的局部变量
public final class ResultLoadCoroutine extends ContinuationImpl {

    public final MainActivity activity;
    public String id;
    public String name;
    public String url;
    public Object result;
    public int state;
    public boolean done;
    public List items;
    public SourceType loader;
    public SourceImportFeedback parser;
    public ImportRequest holder;
    public String query;
    public ImportDocument pageInfo;
    public Iterator iterator;
    public int index;

    public ResultLoadCoroutine(MainActivity activity, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.activity = activity;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit on state marks this as a resumed call, the standard Kotlin
        // coroutine convention for continuing at the saved label.
        this.state |= Integer.MIN_VALUE;
        int i = MainActivity.BASE_MARGIN_DP;

        // Re-enters importSources with itself as the continuation.
        return this.activity.importSources(null, null, null, null, null, false, this);
    }
}
