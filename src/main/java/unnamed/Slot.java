package unnamed;

import java.util.concurrent.atomic.AtomicReference;

/**
 * One collector's place in a StateFlowSlots: ref is null while the slot is free, Markers.IDLE or
 * Markers.PENDING while a collector holds it, or the continuation of the collector that waits for
 * the next change.
 */
public final class Slot {
    public final AtomicReference<Object> ref = new AtomicReference<>();
}
