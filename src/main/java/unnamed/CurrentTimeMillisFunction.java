/*
 * Wraps System.currentTimeMillis as a no-argument task: the shared CURRENT_TIME instance returns
 * the current wall-clock time in milliseconds, boxed as a Long, on each call to run.
 */
package unnamed;

// Function reference to System::currentTimeMillis.
public final class CurrentTimeMillisFunction extends FunctionReference implements Task {
    public static final CurrentTimeMillisFunction CURRENT_TIME = new CurrentTimeMillisFunction(0, System.class, "currentTimeMillis", "currentTimeMillis()J", 0);

    public final Object b() {
        return (long)System.currentTimeMillis();
    }

    @Override
    public final Object run() {
        return b();
    }

    public CurrentTimeMillisFunction(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

}
