package unnamed;

import java.nio.channels.WritableByteChannel;

/**
 * Byte sink whose write methods all return the sink, so calls can be chained.
 */
public interface wg extends u12, WritableByteChannel {

    wg writeByte(int b);
    wg writeShort(int s);
    wg writeInt(int i);
    wg f(long v);
    wg write(byte[] source);
    wg z(ByteSegment byteString);
    wg x(String string);
    @Override
    void flush();
}
