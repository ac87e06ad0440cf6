package unnamed;

/**
 * Holds the keys under which a coroutine context keeps its job (jobKey, Key, TASK_KEY, s) and its
 * dispatcher (KEY, interceptorKey), and the marker of a lazy value not yet computed. Instances are
 * told apart by kind.
 */
public final class DrawableFactory {
    /** The key of the dispatcher that resumes continuations. */
    public static final Closeable2 KEY = new ElementKey("ContinuationInterceptor");
    public static final Closeable2 interceptorKey = KEY;
    /** The key of the job. */
    public static final Closeable2 jobKey = new ElementKey("Job");
    public static final Closeable2 Key = jobKey;
    public static final Closeable2 TASK_KEY = jobKey;
    public static final Closeable2 s = jobKey;

    public static final DrawableFactory INSTANCE = new DrawableFactory((byte) 0);
    public static final DrawableFactory instance = INSTANCE;
    /** Stands in the value of a lazy that has not been computed yet. */
    public static final DrawableFactory UNINITIALIZED = new DrawableFactory((byte) 1);

    public final byte kind;

    public DrawableFactory(byte kind) {
        this.kind = kind;
    }

    /** A context key, compared by identity. */
    static final class ElementKey implements Closeable2 {
        final String name;

        ElementKey(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return this.name;
        }
    }
}
