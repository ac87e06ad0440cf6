package unnamed;

import java.io.OutputStream;

/** An output stream that discards everything written to it. */
public final class PoolHolder extends OutputStream {
    @Override
    public void write(int b) {
    }

    @Override
    public void write(byte[] buffer, int offset, int length) {
        if (offset < 0 || length < 0 || offset + length > buffer.length) {
            throw new IndexOutOfBoundsException();
        }
    }
}
