/*
 * Function reference to System.currentTimeMillis exposed as a Task; the shared INSTANCE returns
 * the current time in milliseconds, boxed as a Long, on each run.
 */
package unnamed;

public final class TimeMillisReference extends FunctionReference implements Task {
    public static final TimeMillisReference INSTANCE = new TimeMillisReference(0, System.class, "currentTimeMillis", "currentTimeMillis()J", 0);

    @Override
    public final Object run() {
        return System.currentTimeMillis();
    }

    public TimeMillisReference(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }
}
