/*
 * On resumption it re-enters refreshModule with itself as the continuation, whose fields carry the
 * saved locals.
 */
package unnamed;

/**
 * {@link ModuleManager#refreshModule} 的挂起续体，保存挂起期间的局部变量和恢复状态。
 */
public final class ResumableCall extends ContinuationImpl{
    public final ModuleManager owner;
    public Mutex target;
    public ActivityHolder source;
    public String key;
    public WidgetManifest session;
    public Object result;
    public int resultFlags;

    public ResumableCall(ModuleManager owner,ContinuationImpl completion){super(completion);this.owner=owner;}

    @Override public final Object invokeSuspend(Object handle){
        this.result=handle;
        // Setting the sign bit marks the call as a resumption, which lets refreshModule tell it
        // apart from a fresh call.
        this.resultFlags|=Integer.MIN_VALUE;
        return this.owner.refreshModule(null,this);
    }
}
