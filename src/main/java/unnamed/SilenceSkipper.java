package unnamed;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Skips the silent parts of 16-bit PCM audio when enabled. Audio whose samples stay below 1024
 * in magnitude for 150 ms counts as silence; 20 ms of it is kept at each edge so speech does not
 * sound clipped. state is 0 while the audio is noisy, 1 while it may be turning silent (held in
 * maybeSilenceBuffer until that is known) and 2 while silent (the last paddingSize bytes held in
 * paddingBuffer, to be played before the next noise).
 */
public final class SilenceSkipper extends BaseAudioProcessor {
    private static final long MINIMUM_SILENCE_DURATION_US = 150000L;
    private static final long PADDING_SILENCE_US = 20000L;
    private static final int SILENCE_THRESHOLD_LEVEL = 1024;

    public boolean enabled;
    public int state;
    public int bytesPerFrame;
    public byte[] maybeSilenceBuffer;
    public int maybeSilenceBufferSize;
    public byte[] paddingBuffer;
    public int paddingSize;
    public boolean hasOutputNoise;
    public long skippedFrames;

    @Override
    public final AudioFormatConfig onConfigure(AudioFormatConfig input) throws UnhandledFormatException {
        if (input.encoding != 2) {
            throw new UnhandledFormatException(input);
        }
        return this.enabled ? input : AudioFormatConfig.NOT_SET;
    }

    @Override
    public final boolean a() {
        return this.enabled;
    }

    @Override
    public final void g(ByteBuffer input) {
        while (input.hasRemaining() && this.outputBuffer == AudioProcessor.a) {
            switch (this.state) {
                case 0:
                    processNoisy(input);
                    break;
                case 1:
                    processMaybeSilence(input);
                    break;
                default:
                    processSilence(input);
                    break;
            }
        }
    }

    @Override
    public final void onQueueEndOfStream() {
        if (this.maybeSilenceBufferSize > 0) {
            output(this.maybeSilenceBuffer, this.maybeSilenceBufferSize);
        }
        if (!this.hasOutputNoise) {
            this.skippedFrames += this.paddingSize / this.bytesPerFrame;
        }
    }

    @Override
    public final void onFlush() {
        if (this.enabled) {
            this.bytesPerFrame = this.inputFormat.channelCount * 2;
            int maybeSilenceSize = durationUsToFrames(MINIMUM_SILENCE_DURATION_US) * this.bytesPerFrame;
            if (this.maybeSilenceBuffer.length != maybeSilenceSize) {
                this.maybeSilenceBuffer = new byte[maybeSilenceSize];
            }
            this.paddingSize = durationUsToFrames(PADDING_SILENCE_US) * this.bytesPerFrame;
            if (this.paddingBuffer.length != this.paddingSize) {
                this.paddingBuffer = new byte[this.paddingSize];
            }
        }
        this.state = 0;
        this.skippedFrames = 0L;
        this.maybeSilenceBufferSize = 0;
        this.hasOutputNoise = false;
    }

    @Override
    public final void onReset() {
        this.enabled = false;
        this.paddingSize = 0;
        this.maybeSilenceBuffer = ArrayUtils.EMPTY_BYTES;
        this.paddingBuffer = ArrayUtils.EMPTY_BYTES;
    }

    /** Passes noise through up to the first silent frame, which starts a maybe-silent stretch. */
    private void processNoisy(ByteBuffer input) {
        int limit = input.limit();
        input.limit(Math.min(limit, input.position() + this.maybeSilenceBuffer.length));
        int noiseLimit = findNoiseLimit(input);
        if (noiseLimit == input.position()) {
            this.state = 1;
        } else {
            input.limit(noiseLimit);
            output(input);
        }
        input.limit(limit);
    }

    /** Collects frames until noise returns (all of it is played) or the buffer fills (silence). */
    private void processMaybeSilence(ByteBuffer input) {
        int limit = input.limit();
        int noisePosition = findNoisePosition(input);
        int maybeSilenceInputSize = noisePosition - input.position();
        int free = this.maybeSilenceBuffer.length - this.maybeSilenceBufferSize;
        if (noisePosition < limit && maybeSilenceInputSize < free) {
            output(this.maybeSilenceBuffer, this.maybeSilenceBufferSize);
            this.maybeSilenceBufferSize = 0;
            this.state = 0;
        } else {
            int bytesToWrite = Math.min(maybeSilenceInputSize, free);
            input.limit(input.position() + bytesToWrite);
            input.get(this.maybeSilenceBuffer, this.maybeSilenceBufferSize, bytesToWrite);
            this.maybeSilenceBufferSize += bytesToWrite;
            if (this.maybeSilenceBufferSize == this.maybeSilenceBuffer.length) {
                // Long enough to be silence: play its first padding, keep its last padding.
                if (this.hasOutputNoise) {
                    output(this.maybeSilenceBuffer, this.paddingSize);
                    this.skippedFrames += (this.maybeSilenceBufferSize - this.paddingSize * 2) / this.bytesPerFrame;
                } else {
                    this.skippedFrames += (this.maybeSilenceBufferSize - this.paddingSize) / this.bytesPerFrame;
                }
                updatePaddingBuffer(input, this.maybeSilenceBuffer, this.maybeSilenceBufferSize);
                this.maybeSilenceBufferSize = 0;
                this.state = 2;
            }
            input.limit(limit);
        }
    }

    /** Drops silence, keeping the last padding, until noise returns. */
    private void processSilence(ByteBuffer input) {
        int limit = input.limit();
        int noisyPosition = findNoisePosition(input);
        input.limit(noisyPosition);
        this.skippedFrames += input.remaining() / this.bytesPerFrame;
        updatePaddingBuffer(input, this.paddingBuffer, this.paddingSize);
        if (noisyPosition < limit) {
            output(this.paddingBuffer, this.paddingSize);
            this.state = 0;
            input.limit(limit);
        }
    }

    private void output(byte[] data, int length) {
        replaceOutputBuffer(length).put(data, 0, length);
        ((Buffer) this.outputBuffer).flip();
        if (length > 0) {
            this.hasOutputNoise = true;
        }
    }

    private void output(ByteBuffer data) {
        int length = data.remaining();
        replaceOutputBuffer(length).put(data);
        ((Buffer) this.outputBuffer).flip();
        if (length > 0) {
            this.hasOutputNoise = true;
        }
    }

    /** Keeps the last paddingSize bytes of what was read from input (plus buffer) as padding. */
    private void updatePaddingBuffer(ByteBuffer input, byte[] buffer, int size) {
        int fromInput = Math.min(input.remaining(), this.paddingSize);
        int fromBuffer = this.paddingSize - fromInput;
        System.arraycopy(buffer, size - fromBuffer, this.paddingBuffer, 0, fromBuffer);
        input.position(input.limit() - fromInput);
        input.get(this.paddingBuffer, fromBuffer, fromInput);
    }

    private int durationUsToFrames(long durationUs) {
        return (int) (durationUs * this.inputFormat.sampleRate / 1000000L);
    }

    /** Position of the first noisy sample's frame, or the limit when there is none. */
    private int findNoisePosition(ByteBuffer buffer) {
        ByteBuffer samples = buffer.duplicate().order(ByteOrder.LITTLE_ENDIAN);
        for (int i = buffer.position(); i + 1 < buffer.limit(); i += 2) {
            if (Math.abs(samples.getShort(i)) > SILENCE_THRESHOLD_LEVEL) {
                return this.bytesPerFrame * (i / this.bytesPerFrame);
            }
        }
        return buffer.limit();
    }

    /** Position just after the last noisy sample's frame, or the start when there is none. */
    private int findNoiseLimit(ByteBuffer buffer) {
        ByteBuffer samples = buffer.duplicate().order(ByteOrder.LITTLE_ENDIAN);
        for (int i = buffer.limit() - 2; i >= buffer.position(); i -= 2) {
            if (Math.abs(samples.getShort(i)) > SILENCE_THRESHOLD_LEVEL) {
                return this.bytesPerFrame * (i / this.bytesPerFrame) + this.bytesPerFrame;
            }
        }
        return buffer.position();
    }
}
