/*
 * A byte sink that is also a WritableByteChannel; its write methods each return a BufferedSink2,
 * so calls can be chained.
 */
package unnamed;

import java.nio.channels.WritableByteChannel;

public interface BufferedSink2 extends Sink2, WritableByteChannel {

    BufferedSink2 writeByte(int b);
    BufferedSink2 writeShort(int s);
    BufferedSink2 writeInt(int i);
    BufferedSink2 f(long v);
    BufferedSink2 write(byte[] source);
    BufferedSink2 z(ByteSegment byteString);
    BufferedSink2 x(String string);
    @Override
    void flush();
}
