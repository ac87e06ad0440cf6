package unnamed;

/** A video output failed to render; format is the input format at the time, when known. */
public final class VideoOutputException extends Exception {
    public final Format format;

    public VideoOutputException(Throwable cause, Format format) {
        super(cause);
        this.format = format;
    }
}
