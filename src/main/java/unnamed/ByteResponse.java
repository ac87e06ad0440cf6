package unnamed;

/**
 * A licence answer that is known before any request: the key response a DRM session is given for
 * its key requests, such as the ClearKey keys that a source hands over with its stream.
 */
public final class ByteResponse {
    public final byte[] data;

    public ByteResponse(byte[] data) {
        this.data = data;
    }
}
