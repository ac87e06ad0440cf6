package unnamed;

import android.media.MediaCodec;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;

import java.util.ArrayDeque;

/**
 * A MediaCodec run in asynchronous mode: the codec's callbacks arrive on callbackThread and are
 * kept in queues until the renderer takes them; input buffers go to the codec through the
 * enqueuer. State 0 created, 1 configured, 2 started, 3 released.
 */
public final class CodecWrapper extends MediaCodec.Callback {
    public final MediaCodec codec;
    public final HandlerThread callbackThread;
    public final BufferEnqueuer enqueuer;
    public final ActionHost loudnessController;
    public final Object lock = new Object();
    public final ArrayDeque availableInputs = new ArrayDeque();
    public final ArrayDeque availableOutputs = new ArrayDeque();
    public final ArrayDeque outputInfos = new ArrayDeque();
    public MediaFormat outputFormat;
    public IllegalStateException error;
    public int state;
    /** Flushes whose clearing has not yet run on callbackThread; no buffer is handed out meanwhile. */
    public int pendingFlushCount;

    public CodecWrapper(MediaCodec codec, HandlerThread callbackThread, BufferEnqueuer enqueuer, ActionHost loudnessController) {
        this.codec = codec;
        this.callbackThread = callbackThread;
        this.enqueuer = enqueuer;
        this.loudnessController = loudnessController;
    }

    /** The thread name for a codec of trackType: 1 audio, 2 video. */
    public static String formatName(String prefix, int trackType) {
        StringBuilder name = new StringBuilder(prefix);
        if (trackType == 1) {
            name.append("Audio");
        } else if (trackType == 2) {
            name.append("Video");
        } else {
            name.append("Unknown(").append(trackType).append(")");
        }
        return name.toString();
    }

    /** The callback thread starts first, so no callback of the started codec can be lost. */
    public final void configure(MediaFormat format, Surface surface, MediaCrypto crypto, int flags) {
        this.callbackThread.start();
        this.codec.setCallback(this, new Handler(this.callbackThread.getLooper()));
        this.codec.configure(format, surface, crypto, flags);
        this.state = 1;
        this.enqueuer.start();
        this.codec.start();
        this.state = 2;
    }

    public final void queueInputBuffer(int index, int offset, int size, long presentationTimeUs, int flags) {
        this.enqueuer.queueInputBuffer(index, offset, size, presentationTimeUs, flags);
    }

    /** The next free input buffer, or -1 when none is free yet. */
    public final int dequeueInputBufferIndex() {
        synchronized (this.lock) {
            throwError();
            return this.pendingFlushCount > 0 || this.availableInputs.isEmpty() ? -1 : (Integer) this.availableInputs.poll();
        }
    }

    /** The next decoded buffer with its info copied into info, or -1 when none is ready. */
    public final int dequeueOutputBufferIndex(MediaCodec.BufferInfo info) {
        synchronized (this.lock) {
            throwError();
            if (this.pendingFlushCount > 0 || this.availableOutputs.isEmpty()) {
                return -1;
            }
            MediaCodec.BufferInfo next = (MediaCodec.BufferInfo) this.outputInfos.poll();
            info.set(next.offset, next.size, next.presentationTimeUs, next.flags);
            return (Integer) this.availableOutputs.poll();
        }
    }

    public final void flush() {
        this.enqueuer.flush();
        this.codec.flush();
        synchronized (this.lock) {
            this.pendingFlushCount++;
        }
        // Callbacks that the codec posted before the flush still arrive on callbackThread, so the
        // queues are cleared there, after them.
        new Handler(this.callbackThread.getLooper()).post(() -> {
            synchronized (this.lock) {
                if (--this.pendingFlushCount == 0) {
                    this.availableInputs.clear();
                    this.availableOutputs.clear();
                    this.outputInfos.clear();
                }
            }
        });
        // A flushed codec in asynchronous mode hands out input buffers again only after start.
        this.codec.start();
    }

    /** The codec is released even when stopping the threads fails. */
    public final void release() {
        try {
            if (this.state == 2) {
                this.enqueuer.shutdown();
            }
            if (this.state == 1 || this.state == 2) {
                this.callbackThread.quit();
            }
            this.state = 3;
        } finally {
            this.codec.release();
        }
    }

    private void throwError() {
        IllegalStateException e = this.error;
        if (e != null) {
            this.error = null;
            throw e;
        }
    }

    @Override
    public final void onInputBufferAvailable(MediaCodec codec, int index) {
        synchronized (this.lock) {
            this.availableInputs.add(index);
        }
    }

    @Override
    public final void onOutputBufferAvailable(MediaCodec codec, int index, MediaCodec.BufferInfo info) {
        synchronized (this.lock) {
            MediaCodec.BufferInfo copy = new MediaCodec.BufferInfo();
            copy.set(info.offset, info.size, info.presentationTimeUs, info.flags);
            this.outputInfos.add(copy);
            this.availableOutputs.add(index);
        }
    }

    @Override
    public final void onError(MediaCodec codec, MediaCodec.CodecException e) {
        synchronized (this.lock) {
            this.error = e;
        }
    }

    @Override
    public final void onOutputFormatChanged(MediaCodec codec, MediaFormat format) {
        synchronized (this.lock) {
            this.outputFormat = format;
        }
    }
}
