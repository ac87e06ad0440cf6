package unnamed;

import android.media.MediaCodec;

/**
 * Kind 25: queues input buffers straight into the codec on the calling thread (API 36 codecs
 * queue without blocking, so no thread of their own is needed).
 */
public final class ByteValue implements BufferEnqueuer {
    public final byte kind;
    public final MediaCodec codec;

    public ByteValue(MediaCodec codec, byte kind) {
        this.codec = codec;
        this.kind = kind;
    }

    @Override
    public final void start() {
    }

    @Override
    public final void queueInputBuffer(int index, int offset, int size, long presentationTimeUs, int flags) {
        this.codec.queueInputBuffer(index, offset, size, presentationTimeUs, flags);
    }

    @Override
    public final void flush() {
    }

    @Override
    public final void shutdown() {
    }
}
