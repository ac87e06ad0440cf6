package unnamed;

/** Thrown by an audio processing stage that cannot take the input format it is configured with. */
public final class UnhandledFormatException extends Exception {
    public final AudioFormatConfig inputAudioFormat;

    public UnhandledFormatException(AudioFormatConfig inputAudioFormat) {
        super("Unhandled input format: " + inputAudioFormat);
        this.inputAudioFormat = inputAudioFormat;
    }
}
