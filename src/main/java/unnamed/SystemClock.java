package unnamed;

/**
 * The wall clock as a Task: each run gives the current time in milliseconds since the epoch, so a
 * store can take a clock that a test replaces.
 */
public final class SystemClock implements Task {
    public static final SystemClock INSTANCE = new SystemClock();

    @Override
    public Object run() {
        return System.currentTimeMillis();
    }
}
