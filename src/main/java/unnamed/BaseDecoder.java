package unnamed;

/**
 * The base of a decoder with a fixed pool of input and output buffers, each made by the subclass
 * (createInputBuffer, createOutputBuffer) when the decoder is built. decode turns one input buffer
 * into one output buffer and returns the failure, or null.
 */
public abstract class BaseDecoder implements Component {
    public final InputBuffer[] inputBuffers;
    public final OutputBuffer[] outputBuffers;
    public int availableInputBufferCount;
    public int availableOutputBufferCount;

    public BaseDecoder(InputBuffer[] inputBuffers, OutputBuffer[] outputBuffers) {
        this.inputBuffers = inputBuffers;
        this.availableInputBufferCount = inputBuffers.length;
        for (int i = 0; i < inputBuffers.length; i++) {
            inputBuffers[i] = createInputBuffer();
        }
        this.outputBuffers = outputBuffers;
        this.availableOutputBufferCount = outputBuffers.length;
        for (int i = 0; i < outputBuffers.length; i++) {
            outputBuffers[i] = createOutputBuffer();
        }
    }

    public abstract InputBuffer createInputBuffer();

    public abstract OutputBuffer createOutputBuffer();

    public abstract DecodeFailure createUnexpectedException(Throwable error);

    public abstract DecodeFailure decode(InputBuffer inputBuffer, OutputBuffer outputBuffer, boolean reset);
}
