package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * A data input stream that counts how far it has read (position), so that a subclass can seek by
 * rewinding to a mark and skipping forward.
 */
public class OrderedDataInputStream extends InputStream {
    public final DataInputStream input;
    public int position;

    public OrderedDataInputStream(byte[] bytes) {
        this(new ByteArrayInputStream(bytes));
    }

    public OrderedDataInputStream(InputStream in) {
        this.input = new DataInputStream(in);
    }

    @Override
    public int available() throws IOException {
        return input.available();
    }

    @Override
    public int read() throws IOException {
        int value = input.read();
        if (value >= 0) {
            position++;
        }
        return value;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        int read = input.read(buffer, offset, length);
        if (read > 0) {
            position += read;
        }
        return read;
    }

    /** Skips exactly count bytes; the end of the stream before that is an EOFException. */
    public void advance(int count) throws IOException {
        int skipped = 0;
        while (skipped < count) {
            int step = (int) input.skip(count - skipped);
            if (step <= 0) {
                // skip may stop early without being at the end; a read tells which.
                if (input.read() < 0) {
                    throw new EOFException("Reached EOF while skipping " + count + " bytes.");
                }
                step = 1;
            }
            skipped += step;
        }
        position += skipped;
    }
}
