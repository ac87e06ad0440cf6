package unnamed;

/** A video output failed to render; format is the input format at the time, when known. */
public final class og2 extends Exception {
    public final Format format;

    public og2(Throwable cause, Format format) {
        super(cause);
        this.format = format;
    }
}
