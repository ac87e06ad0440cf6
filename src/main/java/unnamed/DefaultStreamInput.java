package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.UncheckedIOException;
import java.util.Arrays;

/**
 * A StreamInput over a ByteReader, usually an opened ChunkSource. position counts the bytes
 * consumed from the stream start; peeked bytes are kept in peekBuffer until they are read or
 * skipped. Read failures of the upstream in the methods that declare no exception are thrown as
 * UncheckedIOException with the original as cause.
 */
public final class DefaultStreamInput implements StreamInput {
    public final ByteReader upstream;
    public final long streamLength;
    public final byte[] scratchSpace;
    public long position;
    public byte[] peekBuffer;
    public int peekBufferPosition;
    public int peekBufferLength;

    public DefaultStreamInput(ByteReader upstream, long position, long length) {
        this.upstream = upstream;
        this.position = position;
        this.streamLength = length;
        this.peekBuffer = new byte[65536];
        this.scratchSpace = new byte[4096];
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        int bytesRead = readFromPeekBuffer(buffer, offset, length);
        if (bytesRead == 0) {
            bytesRead = readFromUpstream(buffer, offset, length, 0, true);
        }
        commitBytesRead(bytesRead);
        return bytesRead;
    }

    @Override
    public boolean tryReadFully(byte[] buffer, int offset, int length, boolean allowEndOfInput) throws EOFException {
        int bytesRead = readFromPeekBuffer(buffer, offset, length);
        while (bytesRead < length && bytesRead != -1) {
            bytesRead = readOrEof(buffer, offset, length, bytesRead, allowEndOfInput);
        }
        commitBytesRead(bytesRead);
        return bytesRead != -1;
    }

    @Override
    public void readFully(byte[] buffer, int offset, int length) {
        tryReadFullyUnchecked(buffer, offset, length);
    }

    @Override
    public void skip(int length) {
        int bytesSkipped = skipFromPeekBuffer(length);
        if (bytesSkipped == 0) {
            bytesSkipped = readUnchecked(this.scratchSpace, 0, Math.min(length, this.scratchSpace.length), 0, true);
        }
        commitBytesRead(bytesSkipped);
    }

    @Override
    public void skipFully(int length) {
        int bytesSkipped = skipFromPeekBuffer(length);
        while (bytesSkipped < length && bytesSkipped != -1) {
            bytesSkipped = readUnchecked(this.scratchSpace, -bytesSkipped, Math.min(length, bytesSkipped + this.scratchSpace.length), bytesSkipped, false);
        }
        commitBytesRead(bytesSkipped);
    }

    /** Peeks up to bytesToRead bytes without consuming them; -1 at the end of input. */
    @Override
    public int read2(byte[] buffer, int offset, int bytesToRead) {
        ensureSpaceForPeek(bytesToRead);
        int peekBufferRemaining = this.peekBufferLength - this.peekBufferPosition;
        int bytesPeeked;
        if (peekBufferRemaining == 0) {
            bytesPeeked = readUnchecked(this.peekBuffer, this.peekBufferPosition, bytesToRead, 0, true);
            if (bytesPeeked == -1) {
                return -1;
            }
            this.peekBufferLength += bytesPeeked;
        } else {
            bytesPeeked = Math.min(bytesToRead, peekBufferRemaining);
        }
        System.arraycopy(this.peekBuffer, this.peekBufferPosition, buffer, offset, bytesPeeked);
        this.peekBufferPosition += bytesPeeked;
        return bytesPeeked;
    }

    @Override
    public boolean tryPeekFully(byte[] buffer, int offset, int length, boolean allowEndOfInput) {
        if (!tryAdvancePeekPosition(length, allowEndOfInput)) {
            return false;
        }
        System.arraycopy(this.peekBuffer, this.peekBufferPosition - length, buffer, offset, length);
        return true;
    }

    @Override
    public void peekFully(byte[] buffer, int offset, int length) {
        tryPeekFully(buffer, offset, length, false);
    }

    /** The four-argument form lets a caller accept the end of input, as tryPeekFully does. */
    public boolean peekFully(byte[] buffer, int offset, int length, boolean allowEndOfInput) {
        return tryPeekFully(buffer, offset, length, allowEndOfInput);
    }

    @Override
    public boolean tryAdvancePeekPosition(int length, boolean allowEndOfInput) {
        ensureSpaceForPeek(length);
        int bytesPeeked = this.peekBufferLength - this.peekBufferPosition;
        while (bytesPeeked < length) {
            bytesPeeked = readUnchecked(this.peekBuffer, this.peekBufferPosition, length, bytesPeeked, allowEndOfInput);
            if (bytesPeeked == -1) {
                return false;
            }
            this.peekBufferLength = this.peekBufferPosition + bytesPeeked;
        }
        this.peekBufferPosition += length;
        return true;
    }

    @Override
    public int advancePeekPosition(int length) {
        ensureSpaceForPeek(length);
        int bytesPeeked = Math.min(this.peekBufferLength - this.peekBufferPosition, length);
        if (bytesPeeked == 0) {
            bytesPeeked = readUnchecked(this.peekBuffer, this.peekBufferPosition, length, 0, true);
            if (bytesPeeked == -1) {
                return -1;
            }
            this.peekBufferLength += bytesPeeked;
        }
        this.peekBufferPosition += bytesPeeked;
        return bytesPeeked;
    }

    @Override
    public void resetPeekPosition() {
        this.peekBufferPosition = 0;
    }

    @Override
    public long getPeekPosition() {
        return this.position + this.peekBufferPosition;
    }

    @Override
    public long getPosition() {
        return this.position;
    }

    @Override
    public long getLength() {
        return this.streamLength;
    }

    private void tryReadFullyUnchecked(byte[] buffer, int offset, int length) {
        try {
            tryReadFully(buffer, offset, length, false);
        } catch (EOFException e) {
            throw new UncheckedIOException(e);
        }
    }

    private void ensureSpaceForPeek(int length) {
        int requiredLength = this.peekBufferPosition + length;
        if (requiredLength > this.peekBuffer.length) {
            // Grows to at least the required length, and by at most 512 KiB beyond it.
            int newPeekCapacity = Math.max(requiredLength + 65536, Math.min(this.peekBuffer.length * 2, requiredLength + 524288));
            this.peekBuffer = Arrays.copyOf(this.peekBuffer, newPeekCapacity);
        }
    }

    private int skipFromPeekBuffer(int length) {
        int bytesSkipped = Math.min(this.peekBufferLength, length);
        updatePeekBuffer(bytesSkipped);
        return bytesSkipped;
    }

    private int readFromPeekBuffer(byte[] target, int offset, int length) {
        if (this.peekBufferLength == 0) {
            return 0;
        }
        int peekBytes = Math.min(this.peekBufferLength, length);
        System.arraycopy(this.peekBuffer, 0, target, offset, peekBytes);
        updatePeekBuffer(peekBytes);
        return peekBytes;
    }

    private void updatePeekBuffer(int bytesConsumed) {
        this.peekBufferLength -= bytesConsumed;
        this.peekBufferPosition = 0;
        byte[] newPeekBuffer = this.peekBuffer;
        // Shrinks the buffer again once little of it is in use.
        if (this.peekBufferLength < this.peekBuffer.length - 524288) {
            newPeekBuffer = new byte[this.peekBufferLength + 65536];
        }
        System.arraycopy(this.peekBuffer, bytesConsumed, newPeekBuffer, 0, this.peekBufferLength);
        this.peekBuffer = newPeekBuffer;
    }

    private int readUnchecked(byte[] target, int offset, int length, int bytesAlreadyRead, boolean allowEndOfInput) {
        try {
            return readOrEof(target, offset, length, bytesAlreadyRead, allowEndOfInput);
        } catch (EOFException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Like readFromUpstream, but only an EOFException stays checked. */
    private int readOrEof(byte[] target, int offset, int length, int bytesAlreadyRead, boolean allowEndOfInput) throws EOFException {
        try {
            return readFromUpstream(target, offset, length, bytesAlreadyRead, allowEndOfInput);
        } catch (EOFException e) {
            throw e;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Reads once from upstream into target at offset + bytesAlreadyRead and returns the new total,
     * or -1 when the input ends before anything was read and allowEndOfInput is true.
     */
    private int readFromUpstream(byte[] target, int offset, int length, int bytesAlreadyRead, boolean allowEndOfInput) throws IOException {
        if (Thread.interrupted()) {
            throw new InterruptedIOException();
        }
        int bytesRead = this.upstream.read(target, offset + bytesAlreadyRead, length - bytesAlreadyRead);
        if (bytesRead == -1) {
            if (bytesAlreadyRead == 0 && allowEndOfInput) {
                return -1;
            }
            throw new EOFException();
        }
        return bytesAlreadyRead + bytesRead;
    }

    private void commitBytesRead(int bytesRead) {
        if (bytesRead != -1) {
            this.position += bytesRead;
        }
    }
}
