/*
 * Wraps a ThreadLocal as a key object that compares, hashes and prints through the wrapped
 * ThreadLocal.
 */
package unnamed;

public final class ThreadLocalKey implements Closeable2  {
	public final ThreadLocal threadLocal;

	public ThreadLocalKey(ThreadLocal threadLocal) {
		this.threadLocal = threadLocal;
	}

    @Override
    public boolean equals(Object o) {

        if (this == o) return true;
        if (!(o instanceof ThreadLocalKey)) return false;

	    ThreadLocalKey other = (ThreadLocalKey) o;

        // ThreadLocal keeps Object's equality, so two keys are equal only when they wrap the same
        // ThreadLocal instance.
        return Intrinsics.areEqual(this.threadLocal, other.threadLocal);
    }

	@Override
	public int hashCode() {
		// The hash comes from the wrapped ThreadLocal, which is consistent with equals.
		return this.threadLocal.hashCode();
	}

    @Override
    public String toString() {
        return "ThreadLocalKey(threadLocal=" + this.threadLocal + ")";
    }
}
