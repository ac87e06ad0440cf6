package unnamed;

/**
 * A task that an event loop runs once its time, in nanoseconds, has come.
 */
public abstract class m60 implements Runnable {
    public long nanoTime;

    public m60(long nanoTime) {
        this.nanoTime = nanoTime;
    }

    @Override
    public String toString() {
        return "Delayed[nanos=" + this.nanoTime + ']';
    }
}
