/*
 * A terminal job that attaches to a task handle and then decides once, at construction, whether it
 * counts as last. It reads its own state slot through Unsafe with volatile semantics. While that
 * state is a ChainedLink, it follows each link's tail, and isLast becomes true as soon as any tail
 * reports isLast. If the chain ends first, isLast is false.
 */
package unnamed;

import sun.misc.Unsafe;

public class ChainTail extends CancellableJob {
    public final boolean isLast;

    public ChainTail(TaskHandle taskHandle) {
        super(true);
        boolean z = true;
        attach(taskHandle);
        Unsafe unsafe = UnsafeAccess.unsafe;
        long offset = CancellableJob.stateOffset;
        // When the state is not a ChainedLink there is no chain to walk, so isLast falls through
        // to false.
        Object state = unsafe.getObjectVolatile(this, offset);
        ChainedLink childJob = state instanceof ChainedLink ? (ChainedLink) state : null;
        if (childJob != null) {
            CancellableJob link = childJob.getTail();
            // Walk up the chain until a job reports isLast or the chain ends
            while (true) {
                if (link.isLast()) {
                    this.isLast = z;
                    return;
                }
                Object state2 = UnsafeAccess.unsafe.getObjectVolatile(link, offset);
                ChainedLink childJob2 = state2 instanceof ChainedLink ? (ChainedLink) state2 : null;
                if (childJob2 == null) {
                    break;
                }
                link = childJob2.getTail();
            }
        }
        // Reached when no job in the chain reported isLast, or when there was no chain at all.
        z = false;
        this.isLast = z;
    }

    @Override // unnamed.CancellableJob
    public final boolean isLast() {
        return this.isLast;
    }

    @Override // unnamed.CancellableJob
    public final boolean isTerminal() {
        return true;
    }
}
