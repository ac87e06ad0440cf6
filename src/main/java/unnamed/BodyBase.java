package unnamed;

/**
 * The body of a request: its media type (null when unknown), its length in bytes (-1 when
 * unknown) and the bytes, which writeTo hands to a sink.
 */
public abstract class BodyBase {
    public abstract MediaType contentType();

    public abstract long contentLength();

    public abstract void writeTo(OutputSink sink);
}
