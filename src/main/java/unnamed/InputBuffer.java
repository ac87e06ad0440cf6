package unnamed;

import java.nio.ByteBuffer;

/**
 * A buffer of encoded data handed to a decoder: data (grown on demand), the sample time and the
 * buffer flags (1 key frame, 4 end of stream, 0x10000000 and 0x40000000 the encrypted and
 * supplemental-data flags, which a batch refuses). replacementMode 0 keeps data as it is when it
 * is too small.
 */
public class InputBuffer {
    public final int replacementMode;
    public ByteBuffer data;
    public long timeUs;
    public int flags;

    public InputBuffer(int replacementMode) {
        this.replacementMode = replacementMode;
    }

    public final boolean hasFlag(int flag) {
        return (this.flags & flag) == flag;
    }

    public void clear() {
        this.flags = 0;
        this.timeUs = 0L;
        if (this.data != null) {
            this.data.clear();
        }
    }

    /** Makes data hold at least capacity bytes in all, keeping what it holds. */
    public final void ensureCapacity(int capacity) {
        ByteBuffer current = this.data;
        if (current == null) {
            this.data = ByteBuffer.allocate(capacity);
        } else if (current.capacity() < capacity) {
            grow(capacity);
        }
    }

    /** Makes room for length more bytes after data's position, keeping what was written. */
    public final void ensureSpace(int length) {
        ByteBuffer current = this.data;
        if (current == null) {
            this.data = ByteBuffer.allocate(length);
        } else if (current.capacity() - current.position() < length) {
            grow(current.position() + length);
        }
    }

    private void grow(int capacity) {
        if (this.replacementMode == 0) {
            throw new IllegalStateException("Buffer too small (" + this.data.capacity() + " < " + capacity + ")");
        }
        ByteBuffer current = this.data;
        ByteBuffer replacement = ByteBuffer.allocate(capacity).order(current.order());
        current.flip();
        replacement.put(current);
        this.data = replacement;
    }
}
