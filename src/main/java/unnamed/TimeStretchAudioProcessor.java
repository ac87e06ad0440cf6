/*
 * Changes the speed, pitch and sample rate of PCM audio by feeding it through a TimeStretcher. d
 * records a pending input and output format, and f makes them active and builds or empties the
 * stretcher. g queues input bytes and processes them, e flushes the tail at end of stream, and c
 * hands out whatever output is ready. b reports the end once end of stream is queued and no output
 * remains. The inputBytes and outputBytes counters feed h, which converts a duration using their
 * measured ratio.
 */
package unnamed;

import java.math.RoundingMode;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class TimeStretchAudioProcessor implements AudioProcessor {
    /**
     * Set by d, so that the next f builds a new stretcher instead of emptying the old one.
     */
    public boolean formatChanged;
    public float pitch;
    public TimeStretcher stretchProcessor;
    public float speed;
    /**
     * inputBytes and outputBytes count bytes queued in and handed out since the last flush; h
     * compares them.
     */
    public long inputBytes;
    public long outputBytes;
    /**
     * inputFormat and outputFormat are pending values from d; the active pair is copied from them
     * only in f.
     */
    public AudioFormatConfig inputFormat;
    public AudioFormatConfig outputFormat;
    public AudioFormatConfig activeInputFormat;
    public AudioFormatConfig activeOutputFormat;
    public ByteBuffer outputBuffer;
    /**
     * Output waiting for c; it becomes AudioProcessor.a once handed out.
     */
    public ByteBuffer readyOutput;
    public boolean ended;

    @Override
    public final boolean a() {
        // Active when a sample rate is set and speed or pitch differs from 1 by at least 0.0001,
        // or when the sample rates differ. For example, speed 1.00005 with pitch 1 and equal rates
        // counts as inactive.
        return outputFormat.sampleRate != -1 && (!(Math.abs(this.speed - 1.0F) < 0.0001F) || !(Math.abs(this.pitch - 1.0F) < 0.0001F) || (this.outputFormat.sampleRate != this.inputFormat.sampleRate));
    }

    @Override
    public final boolean b() {
        if (ended) {
            TimeStretcher sonic = stretchProcessor;
            if (sonic != null) {
                SampleStore samples = sonic.samples;
                int outputFrames = sonic.outputFrameCount;
                ControlUtils.checkStateFlag(outputFrames >= 0);
                // The end is reached only when the stretcher holds no output bytes (frames ×
                // channels × bytes per sample). With no stretcher, an ended processor is always
                // done.
                if (samples.bytesPerSample() * (outputFrames * sonic.channelCount) == 0) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    @Override
    public final ByteBuffer c() {
        TimeStretcher sonic = stretchProcessor;
        if (sonic != null) {
            SampleStore samples = sonic.samples;
            int channelCount = sonic.channelCount;
            int outputFrames = sonic.outputFrameCount;
            ControlUtils.checkStateFlag(outputFrames >= 0);
            int sampleCount = outputFrames * channelCount;
            // Bytes pending: for example, 256 frames of 2 channels at 2 bytes per sample give
            // 1024.
            int outputSize = samples.bytesPerSample() * sampleCount;
            if (outputSize > 0) {
                ByteBuffer buffer = this.outputBuffer;
                // A direct, native-order buffer is allocated only when the current one is too
                // small; otherwise the current buffer is cleared and reused.
                if (buffer.capacity() < outputSize) {
                    this.outputBuffer = ByteBuffer.allocateDirect(outputSize).order(ByteOrder.nativeOrder());
                } else {
                    buffer.clear();
                }

                buffer = this.outputBuffer;
                ControlUtils.checkStateFlag(sonic.outputFrameCount >= 0);
                // The number of frames drained is limited by both the room in the buffer and the
                // frames pending.
                int frames = Math.min(buffer.remaining() / (samples.bytesPerSample() * channelCount), sonic.outputFrameCount);
                samples.drainOutput(frames, buffer);
                sonic.outputFrameCount -= frames;
                // Frames left after draining are moved to the start of the output array, so the
                // next drain begins at index 0.
                System.arraycopy(samples.outputArray(), frames * channelCount, samples.outputArray(), 0, sonic.outputFrameCount * channelCount);
                ((Buffer) this.outputBuffer).flip();
                this.outputBytes += outputSize;
                this.readyOutput = this.outputBuffer;
            }
        }

        ByteBuffer output = this.readyOutput;
        // Each buffer is handed out once; later calls get AudioProcessor.a until new output exists.
        this.readyOutput = AudioProcessor.a;
        return output;
    }

    @Override
    public final AudioFormatConfig d(AudioFormatConfig inputAudioFormat) throws UnhandledFormatException {
        int encoding = inputAudioFormat.encoding;
        if (encoding != 2 && encoding != 4) {
            throw new UnhandledFormatException(inputAudioFormat);
        } else {
            int sampleRate = inputAudioFormat.sampleRate;
            this.inputFormat = inputAudioFormat;
            // The output keeps the input's rate, channel count and encoding; d itself never
            // changes the rate.
            this.outputFormat = new AudioFormatConfig(sampleRate, inputAudioFormat.channelCount, encoding);
            this.formatChanged = true;
            return this.outputFormat;
        }
    }

    @Override
    public final void e() {
        TimeStretcher sonic = stretchProcessor;
        if (sonic != null) {
            int inputFrames = sonic.inputFrameCount;
            float streamSpeed = sonic.speed;
            float streamPitch = sonic.pitch;
            double rate = sonic.rate * streamPitch;
            int remainingToCopy = sonic.remainingInputToCopyFrameCount;
            // Expected output is computed before padding. Unstretched frames are divided by
            // speed/pitch and added to the frames still being copied, the accumulated error and
            // the pitch frames. The sum is divided by rate × pitch and rounded. Example: 1000
            // input frames, none to copy, speed 2, pitch 1, rate 1 and no error or pitch frames
            // give 1000/2 + 0.5, truncated to 500 frames on top of outputFrameCount.
            int expectedOutputFrames = sonic.outputFrameCount + (int) (((double) (inputFrames - remainingToCopy) / (streamSpeed / streamPitch) + remainingToCopy + sonic.accumulatedSpeedAdjustmentError + sonic.pitchFrameCount) / rate + 0.5);
            sonic.accumulatedSpeedAdjustmentError = 0.0;
            SampleStore samples = sonic.samples;
            // pad the input with silence so the remaining frames get processed
            int silenceFrames = sonic.maxRequiredFrameCount * 2;
            samples.ensureInputCapacity(silenceFrames + inputFrames);
            samples.zeroInput(inputFrames * sonic.channelCount, silenceFrames);
            sonic.inputFrameCount += silenceFrames;
            sonic.processStreamInput();
            // The silence padding can produce more frames than the real input warrants, so output
            // is cut back to the expected count, and never below 0.
            if (sonic.outputFrameCount > expectedOutputFrames) {
                sonic.outputFrameCount = Math.max(expectedOutputFrames, 0);
            }

            // Input-side counters are zeroed so the padded silence is not processed again.
            sonic.inputFrameCount = 0;
            sonic.remainingInputToCopyFrameCount = 0;
            sonic.pitchFrameCount = 0;
        }

        this.ended = true;
    }

    @Override
    public final void f(StreamInfo streamInfo) {
        // Formats and the stretcher change only while active; an inactive processor just clears
        // its pending output and counters.
        if (this.a()) {
            this.activeInputFormat = this.inputFormat;
            this.activeOutputFormat = this.outputFormat;
            if (this.formatChanged) {
                // A pending format change builds a fresh stretcher with the current speed and
                // pitch; encoding 4 sets its final argument to true.
                TimeStretcher stretcher = new TimeStretcher(this.inputFormat.sampleRate, this.activeInputFormat.channelCount, this.speed, this.pitch, this.activeOutputFormat.sampleRate, this.activeInputFormat.encoding == 4);
                this.stretchProcessor = stretcher;
            } else {
                TimeStretcher current = this.stretchProcessor;
                if (current != null) {
                    // Without a format change, the existing stretcher is emptied in place and
                    // keeps its configuration.
                    current.inputFrameCount = 0;
                    current.outputFrameCount = 0;
                    current.pitchFrameCount = 0;
                    current.oldRatePosition = 0;
                    current.newRatePosition = 0;
                    current.remainingInputToCopyFrameCount = 0;
                    current.prevPeriod = 0;
                    current.accumulatedSpeedAdjustmentError = 0.0;
                    current.samples.flush();
                }
            }
        }

        this.readyOutput = AudioProcessor.a;
        this.inputBytes = 0L;
        this.outputBytes = 0L;
        this.ended = false;
    }

    @Override
    public final void g(ByteBuffer input) {
        // Empty buffers are ignored. Otherwise stretchProcessor must exist, which requires f to
        // have run while active.
        if (input.hasRemaining()) {
            TimeStretcher sonic = stretchProcessor;
            sonic.getClass();
            int remaining = input.remaining();
            this.inputBytes += remaining;
            remaining = input.remaining();
            int channelCount = sonic.channelCount;
            SampleStore samples = sonic.samples;
            int bytesPerSample = samples.bytesPerSample();
            // Frames are whole groups of samples: 4096 bytes of 2 channels at 2 bytes per sample
            // make 1024 frames.
            int frameCount = remaining / (bytesPerSample * channelCount);
            samples.ensureInputCapacity(frameCount);
            samples.queueInput(remaining, input);
            sonic.inputFrameCount += frameCount;
            sonic.processStreamInput();
        }
    }

    @Override
    public final long h(long durationUs) {
        // The measured byte ratio is used only once at least 1024 output bytes exist. Before that,
        // the duration is divided by speed: 1,000,000 us at speed 2 gives 500,000 us.
        if (this.outputBytes >= 1024L) {
            long processedInputBytes = this.inputBytes;
            TimeStretcher sonic = this.stretchProcessor;
            sonic.getClass();
            int queuedSamples = sonic.inputFrameCount * sonic.channelCount;
            // Bytes still queued in the stretcher have not yet been processed and are subtracted:
            // 100 queued frames of 2 channels at 2 bytes each remove 400 bytes.
            processedInputBytes -= sonic.samples.bytesPerSample() * queuedSamples;
            int outputRate = this.activeOutputFormat.sampleRate;
            int inputRate = this.activeInputFormat.sampleRate;
            long outputBytes = this.outputBytes;
            if (outputRate == inputRate) {
                return EngineUtil.Z(durationUs, outputBytes, processedInputBytes, RoundingMode.DOWN);
            }
            // When the rates differ, each byte count is multiplied by the other side's sample rate
            // before both go to EngineUtil.Z, rounding down.
            return EngineUtil.Z(durationUs, outputBytes * inputRate, processedInputBytes * outputRate, RoundingMode.DOWN);
        } else {
            return (long) ((double) durationUs / (double) this.speed);
        }
    }

    @Override
    public final void reset() {
        // Returns to speed and pitch 1 with every format NOT_SET and no stretcher, so d and f must
        // run again before g can queue input.
        this.speed = 1.00F;
        this.pitch = 1.00F;
        AudioFormatConfig notSet = AudioFormatConfig.NOT_SET;
        this.inputFormat = notSet;
        this.outputFormat = notSet;
        this.activeInputFormat = notSet;
        this.activeOutputFormat = notSet;
        this.readyOutput = this.outputBuffer = AudioProcessor.a;
        this.formatChanged = false;
        this.stretchProcessor = null;
        this.inputBytes = 0L;
        this.outputBytes = 0L;
        this.ended = false;
    }
}
