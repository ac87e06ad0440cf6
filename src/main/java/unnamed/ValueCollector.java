/*
 * Exposes a StateFlowSlots source as a state flow: getValue reads the source's current value, and
 * collect hands collection over to the source.
 */
package unnamed;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class ValueCollector implements CatalogueHolder2, StateFlow2 {
    public final StateFlowSlots source;
    private final TaskHandle job;

    public ValueCollector(StateFlowSlots source) {
        this.source = source;
        this.job = null;
    }

    @Override
    public final Object collect(SuspendProcessor suspendProcessor, kotlin.coroutines.Continuation frame) {
        this.source.collect(suspendProcessor, frame);
        // Reports suspension whatever source.collect returned.
        return CoroutineSingletons.COROUTINE_SUSPENDED;
    }

    @Override
    public final Object getValue() {
        return this.source.getValue();
    }
}
