/*
 * Request body backed by a byte array that reports a fixed length and media type.
 */
package unnamed;

public final class ByteArrayBody extends BodyBase {
    public final int length;
    public final MediaType source;
    public final byte[] data;

    public ByteArrayBody(MediaType source, int length, byte[] data) {
        this.source = source;
        this.length = length;
        this.data = data;
    }

    @Override
    public final void writeTo(OutputSink sink) {
        if (sink.closed) {
            Logger2.invalidArgument("closed");
            return;
        }
        sink.sink.write(data, this.length);
        sink.complete();
    }

    @Override
    public final long contentLength() {
        return (long) this.length;
    }

    @Override
    public final MediaType contentType() {
        return this.source;
    }
}
