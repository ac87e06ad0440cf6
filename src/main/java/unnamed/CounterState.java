/*
 * Record that adds one mutable long counter to BaseRecord.
 */
package unnamed;

public final class CounterState extends BaseRecord {

    public long count;
}
