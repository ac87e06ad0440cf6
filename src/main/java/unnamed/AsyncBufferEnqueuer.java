package unnamed;

import android.media.MediaCodec;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.HandlerThread;

/**
 * Queues input buffers into the codec from its own thread, so a slow queueInputBuffer never
 * holds up playback. A failure on that thread is kept and thrown at the next call.
 */
public final class AsyncBufferEnqueuer implements BufferEnqueuer {
    public final MediaCodec codec;
    public final HandlerThread thread;
    public Handler handler;
    public volatile RuntimeException pendingError;
    public boolean started;

    public AsyncBufferEnqueuer(MediaCodec codec, HandlerThread thread) {
        this.codec = codec;
        this.thread = thread;
    }

    @Override
    public final void start() {
        if (!this.started) {
            this.thread.start();
            this.handler = new Handler(this.thread.getLooper());
            this.started = true;
        }
    }

    @Override
    public final void queueInputBuffer(final int index, final int offset, final int size, final long presentationTimeUs, final int flags) {
        throwPendingError();
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    codec.queueInputBuffer(index, offset, size, presentationTimeUs, flags);
                } catch (RuntimeException e) {
                    pendingError = e;
                }
            }
        });
    }

    @Override
    public final void flush() {
        if (!this.started) {
            return;
        }
        this.handler.removeCallbacksAndMessages(null);
        // Waits until the thread has run what it already took, so no buffer is queued after the
        // codec was flushed.
        final ConditionVariable done = new ConditionVariable();
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                done.open();
            }
        });
        done.block();
        throwPendingError();
    }

    @Override
    public final void shutdown() {
        if (this.started) {
            flush();
            this.thread.quit();
        }
        this.started = false;
    }

    private void throwPendingError() {
        RuntimeException error = this.pendingError;
        if (error != null) {
            this.pendingError = null;
            throw error;
        }
    }
}
