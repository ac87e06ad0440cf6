package unnamed;

/**
 * A context element that puts value into threadLocal while a coroutine of its context runs on a
 * thread, and puts the thread's own value back when it leaves. Elements for the same ThreadLocal
 * replace each other in a context.
 */
public final class Cell implements CoroutineContextElement {
    public final Object value;
    public final ThreadLocal threadLocal;
    private final Key key;

    public Cell(Object value, ThreadLocal threadLocal) {
        this.value = value;
        this.threadLocal = threadLocal;
        this.key = new Key(threadLocal);
    }

    @Override
    public Closeable2 getKey() {
        return this.key;
    }

    @Override
    public CoroutineContextElement get(Closeable2 key) {
        return this.key.equals(key) ? this : null;
    }

    @Override
    public Cancellation minusKey(Closeable2 key) {
        return this.key.equals(key) ? EmptyContext.INSTANCE : this;
    }

    /** Installs value on this thread and returns the value it replaced. */
    public Object updateThreadContext(Cancellation context) {
        Object old = this.threadLocal.get();
        this.threadLocal.set(this.value);
        return old;
    }

    public void restoreThreadContext(Cancellation context, Object oldState) {
        this.threadLocal.set(oldState);
    }

    @Override
    public String toString() {
        return "ThreadLocal(value=" + this.value + ", threadLocal = " + this.threadLocal + ')';
    }

    /** The key of a Cell: equal for the same ThreadLocal. */
    static final class Key implements Closeable2 {
        final ThreadLocal threadLocal;

        Key(ThreadLocal threadLocal) {
            this.threadLocal = threadLocal;
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof Key && ((Key) other).threadLocal == this.threadLocal;
        }

        @Override
        public int hashCode() {
            return this.threadLocal.hashCode();
        }
    }
}
