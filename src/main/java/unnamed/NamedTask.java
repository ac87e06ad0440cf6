/*
 * A background task that runs one of three operations on its owning ConnectionState, chosen by
 * kind. Kind 0 writes a frame through the owner's writer, kind 1 removes position from the owner's
 * pendingIds, and any other kind resets a stream. An IOException from writing is passed to
 * owner.fail(2, 2, e) instead of being thrown.
 */
package unnamed;

import java.io.IOException;

public final class NamedTask extends NamedTask2 {
    public final byte kind;
    public final ConnectionState owner;
    public final int position;
    public final int length;

    public NamedTask(String name, ConnectionState owner, int position, int length, byte kind) {
        super(name, true);
        this.kind = kind;
        this.owner = owner;
        this.position = position;
        this.length = length;
    }

    /**
     * position and length are read differently for each kind: as the frame arguments, as the id to
     * remove, or as the two resetStream arguments. Every path that completes returns -1L.
     */
    @Override
    public final long execute() {
        switch (kind) {
            case 0: {
                ConnectionState owner = this.owner;
                int offset = this.position;
                int length = this.length;
                try {
                    owner.writer.writeFrame(offset, length, true);
                } catch (IOException e) {
                    owner.fail(2, 2, e);
                }
                break;
            }
            case 1: {
                ComputeSupport computeSupport = this.owner.computeSupport;
                int i = length;
                if (i != 0) {
                    // pendingIds is changed while holding the owner's monitor, so it does not race
                    // with code that locks the same ConnectionState.
                    synchronized (this.owner) {
                        this.owner.pendingIds.remove(this.position);
                    }
                } else {
                    throw null;
                }
                break;
            }
            default: {
                ConnectionState owner = this.owner;
                try {
                    int offset1 = this.position;
                    int i = length;
                    if (i != 0) {
                        owner.writer.resetStream(offset1, i);
                    } else {
                        throw null;
                    }
                } catch (IOException e) {
                    owner.fail(2, 2, e);
                }
                break;
            }
        }
        return -1L;
    }
}
