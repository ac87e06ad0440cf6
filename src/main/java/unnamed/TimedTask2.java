/*
 * Abstract Runnable base holding a mutable timestamp and enabled flag, both set at construction.
 */
package unnamed;

public abstract class TimedTask2 implements Runnable {
    public boolean enabled;
    public long timestampUs;

    public TimedTask2(long timestampUs, boolean enabled) {
        this.timestampUs = timestampUs;
        this.enabled = enabled;
    }
}
