package unnamed;

import java.io.EOFException;

/**
 * A growable queue of bytes: writes append at the end, reads take from the front. size is the
 * number of bytes held. The byte work is okio's Buffer; size and head follow it after every call.
 * As a Source2 it is its own buffer: it never waits for more bytes than it holds.
 */
public class Buffer2 implements Buffer, Source2 {
    public final okio.Buffer buffer = new okio.Buffer();
    public long size;
    /**
     * The front segment: the same object for as long as okio keeps the same front segment, with
     * pos moving as bytes are read from it, so a peek can tell whether the front was consumed.
     */
    public Segment2 head;
    private okio.Segment mirrored;

    private void sync() {
        this.size = this.buffer.size();
        okio.Segment front = this.buffer.head;
        if (front == null) {
            this.head = null;
        } else if (front != this.mirrored || this.head == null) {
            this.head = new Segment2(front.data, front.pos, front.limit, true);
        } else {
            this.head.pos = front.pos;
            this.head.limit = front.limit;
        }
        this.mirrored = front;
    }

    @Override
    public Timeout timeout() {
        return Timeout.NONE;
    }

    @Override
    public Buffer2 buffer() {
        return this;
    }

    @Override
    public boolean request(long byteCount) {
        return this.size >= byteCount;
    }

    @Override
    public int readInt() throws EOFException {
        int value = this.buffer.readInt();
        sync();
        return value;
    }

    @Override
    public String readString() {
        return readUtf8();
    }

    @Override
    public void close() {
    }

    public long size() {
        return this.size;
    }

    public boolean exhausted() {
        return this.size == 0;
    }

    public void clear() {
        this.buffer.clear();
        sync();
    }

    public void skip(long byteCount) throws EOFException {
        this.buffer.skip(byteCount);
        sync();
    }

    public byte readByte() throws EOFException {
        byte b = this.buffer.readByte();
        sync();
        return b;
    }

    public int read(byte[] sink, int offset, int byteCount) {
        int read = this.buffer.read(sink, offset, byteCount);
        sync();
        return read;
    }

    // Moves up to byteCount bytes into sink; -1 when this buffer is empty.
    public long read(long byteCount, Buffer2 sink) {
        long read = this.buffer.read(sink.buffer, byteCount);
        sync();
        sink.sync();
        return read;
    }

    public void write(Buffer2 source, long byteCount) {
        this.buffer.write(source.buffer, byteCount);
        sync();
        source.sync();
    }

    public Buffer2 write(byte[] source) {
        this.buffer.write(source);
        sync();
        return this;
    }

    public Buffer2 write(byte[] source, int offset, int byteCount) {
        this.buffer.write(source, offset, byteCount);
        sync();
        return this;
    }

    public Buffer2 write(ByteSegment bytes) {
        this.buffer.write(bytes.data);
        sync();
        return this;
    }

    public Buffer2 writeByte(int b) {
        this.buffer.writeByte(b);
        sync();
        return this;
    }

    public Buffer2 writeInt(int i) {
        this.buffer.writeInt(i);
        sync();
        return this;
    }

    public Buffer2 writeLong(long v) {
        this.buffer.writeLong(v);
        sync();
        return this;
    }

    public Buffer2 writeUtf8(String text) {
        this.buffer.writeUtf8(text);
        sync();
        return this;
    }

    public ByteSegment readByteString() {
        ByteSegment result = new ByteSegment(this.buffer.readByteArray());
        sync();
        return result;
    }

    public ByteSegment readByteString(long byteCount) throws EOFException {
        ByteSegment result = new ByteSegment(this.buffer.readByteArray(byteCount));
        sync();
        return result;
    }

    public String readUtf8() {
        String result = this.buffer.readUtf8();
        sync();
        return result;
    }

    public byte[] readByteArray() {
        byte[] result = this.buffer.readByteArray();
        sync();
        return result;
    }

    @Override
    public String readLineStrict() throws EOFException {
        String line = this.buffer.readUtf8LineStrict();
        sync();
        return line;
    }

    @Override
    public long readHexLong() throws EOFException {
        long value = this.buffer.readHexadecimalUnsignedLong();
        sync();
        return value;
    }

    public Buffer2 appendChar(char c) {
        this.buffer.writeUtf8CodePoint(c);
        sync();
        return this;
    }

    // The value in lower-case hex without leading zeros, as IPv6 groups are written.
    public Buffer2 appendHex16(int value) {
        this.buffer.writeHexadecimalUnsignedLong(value);
        sync();
        return this;
    }

    // Everything written so far as text; the buffer is left empty.
    public String build() {
        return readUtf8();
    }

    // Moves all of source's bytes to the end of this buffer; returns how many.
    public long writeAll(Buffer2 source) {
        long count;
        try {
            count = this.buffer.writeAll(source.buffer);
        } catch (java.io.IOException e) {
            // A buffer read from memory does not fail.
            throw new AssertionError(e);
        }
        sync();
        source.sync();
        return count;
    }

    // Copies byteCount bytes from offset into out without consuming them.
    public Buffer2 copyTo(Buffer2 out, long offset, long byteCount) {
        this.buffer.copyTo(out.buffer, offset, byteCount);
        out.sync();
        return this;
    }

    @Override
    public String toString() {
        return this.buffer.toString();
    }
}
