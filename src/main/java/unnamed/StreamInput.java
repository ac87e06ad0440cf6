/*
 * Declares a ByteReader extension with read, skip and peek calls plus getters for position, peek
 * position and length; the try variants take an allowEndOfInput flag and return a boolean.
 */
package unnamed;

public interface StreamInput extends ByteReader {

    int advancePeekPosition(int i);

    boolean tryPeekFully(byte[] prefixBuffer, int read, int length, boolean allowEndOfInput);

    int read2(byte[] buffer, int offset, int bytesToRead);

    long getLength();

    long getPosition();

    void resetPeekPosition();

    void skipFully(int length);

    boolean tryAdvancePeekPosition(int length, boolean allowEndOfInput);

    boolean tryReadFully(byte[] buffer, int offset, int length, boolean allowEndOfInput) throws java.io.EOFException;

    void readFully(byte[] buffer, int offset, int length);

    long getPeekPosition();

    void peekFully(byte[] prefixBuffer, int off, int length);

    void skip(int skipTo);

}
