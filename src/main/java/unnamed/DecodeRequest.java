package unnamed;

import java.nio.ByteBuffer;

/** One sample handed to a metadata decoder: its bytes, from position 0 to the limit. */
public final class DecodeRequest {
    public final ByteBuffer buffer;

    public DecodeRequest(ByteBuffer buffer) {
        this.buffer = buffer;
    }
}
