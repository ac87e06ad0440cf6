/*
 * Abstract task holding a timestamp and done flag, with tick and reset left to subclasses.
 */
package unnamed;

public abstract class TimedTask extends TaskBase {
    public long timestamp;
    public boolean done;

    public abstract void tick();
    public abstract void reset();
}
