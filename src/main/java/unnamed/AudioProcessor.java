package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * One stage of the PCM processing chain in front of the audio output. A stage is configured with
 * d (which returns its output format, or NOT_SET when it passes audio through), takes input with g,
 * gives output with c, and is drained with e (end of stream) until b reports it ended.
 */
public interface AudioProcessor {
    // The empty buffer that stages hand out when they have no output; compared by identity.
    ByteBuffer a = ByteBuffer.allocateDirect(0).order(ByteOrder.nativeOrder());

    /** Whether the stage changes the audio (configured and not a pass-through). */
    boolean a();

    /** Whether end of stream was queued and all output has been taken. */
    boolean b();

    /** The output ready now; each buffer is handed out once. */
    ByteBuffer c();

    AudioFormatConfig d(AudioFormatConfig input) throws UnhandledFormatException;

    /** Queues end of stream. */
    void e();

    /** Drops pending audio and applies the format given to d. */
    void f(StreamInfo streamInfo);

    /** Queues input; the stage reads what it can from the buffer. */
    void g(ByteBuffer input);

    /** The duration that media of the given duration has after this stage. */
    long h(long durationUs);

    void reset();
}
