package unnamed;

import android.os.HandlerThread;

/** Creates the callback or the queueing thread of a media codec adapter, depending on the variant. */
public final class HandlerThreadSupplier implements java.util.function.Supplier {
    public final byte variant;
    public final int threadId;

    public HandlerThreadSupplier(int i, byte b) {
        this.variant = b;
        this.threadId = i;
    }

    @Override
    public final Object get() {
        // Variant 0 builds a callback thread; any other value builds a queueing thread. The thread
        // is returned unstarted.
        switch (this.variant) {
            case 0:
                return new HandlerThread(CodecWrapper.formatName("ExoPlayer:MediaCodecAsyncAdapter:", this.threadId));
            default:
                return new HandlerThread(CodecWrapper.formatName("ExoPlayer:MediaCodecQueueingThread:", this.threadId));
        }
    }
}
