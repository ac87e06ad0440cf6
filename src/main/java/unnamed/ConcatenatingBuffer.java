/*
 * Packs several input buffers into one larger buffer. tryAppend copies each source's remaining
 * bytes into data, takes timeUs and flag 1 from the first source only, and stores the latest
 * source's time in lastTimeUs. count says how many sources were packed; clear resets it, and limit
 * caps it.
 */
package unnamed;

import java.nio.ByteBuffer;

public final class ConcatenatingBuffer extends InputBuffer {
    public long lastTimeUs;
    public byte limit;
    public int count;

    public ConcatenatingBuffer(int i) {
        super(i);
    }

    @Override
    public final void clear() {
        super.clear();
        this.count = 0;
    }

    public final boolean hasPending() {
        return this.count > 0;
    }

    public final boolean tryAppend(InputBuffer inputBuffer) {
        // A source with any of these three flags set fails a state check instead of being packed.
        Checks.checkState(!inputBuffer.hasFlag(1073741824));
        Checks.checkState(!inputBuffer.hasFlag(268435456));
        Checks.checkState(!inputBuffer.hasFlag(4));
        // The first source is always taken; later ones are refused once count reaches limit, or
        // when they would carry the position past 3072000, e.g. position 3071000 plus 2000
        // remaining bytes is refused.
        if (hasPending()) {
            if (this.count >= this.limit) {
                return false;
            }
            ByteBuffer buffer = inputBuffer.data;
            if (buffer != null) {
                ByteBuffer self = this.data;
                if (self != null && self.position() + buffer.remaining() > 3072000) {
                    return false;
                }
            }
        }
        int count = this.count;
        this.count = count + 1;
        if (count == 0) {
            this.timeUs = inputBuffer.timeUs;
            if (inputBuffer.hasFlag(1)) {
                this.flags = 1;
            }
        }
        ByteBuffer sourceData = inputBuffer.data;
        if (sourceData != null) {
            // Room is made for all remaining bytes before the put, which advances the source's
            // position to its limit.
            ensureSpace(sourceData.remaining());
            this.data.put(sourceData);
        }
        this.lastTimeUs = inputBuffer.timeUs;
        return true;
    }
}
