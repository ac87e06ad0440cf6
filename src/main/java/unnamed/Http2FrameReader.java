/*
 * Streams the payload bytes of an HTTP/2 header block from source, moving on to the next
 * CONTINUATION frame of the same stream as each frame is used up. The public fields describe the
 * frame being read: left counts its unread payload bytes, padding counts the bytes to skip after
 * it, and flags decide whether another frame follows. read serves data while left is nonzero;
 * otherwise it reads the next 9-byte frame header and loops. It returns -1 once a frame marked
 * END_HEADERS is used up.
 */
package unnamed;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Reads a header block that may continue across CONTINUATION frames of the same stream.
 */
public final class Http2FrameReader implements Source {
    public int length;
    public int flags;
    public int streamId;
    public int left;
    public int padding;
    public final Source2 source;

    public Http2FrameReader(Source2 source) {
        this.source = source;
    }

    @Override
    public final Timeout timeout() {
        return source.timeout();
    }

    @Override
    public final void close() {
    }

    @Override
    public final long read(long byteCount, Buffer2 sink) throws IOException {
      sink.getClass();
      int type;
      while(true) {
         int remaining = this.left;
         Source2 source = this.source;
         if (remaining != 0) {
            // Reads no more than 8192 bytes, byteCount or the frame's remaining payload, so a read
            // never runs into the next frame header.
            long read = source.read(Math.min(Math.min(8192L, byteCount), remaining), sink);
            if (read != -1L) {
               this.left -= (int)read;
               return read;
            }
            // If source ends inside a frame, this is reported as end of stream.
            return -1L;
         }

         source.skip(this.padding);
         this.padding = 0;
         // END_HEADERS flag ends the header block
         if ((this.flags & 4) != 0) {
            return -1L;
         }

         int previousStreamId = this.streamId;
         // The length is 24 bits big-endian; for example, bytes 0x00, 0x01 and 0x02 give 258.
         this.length = this.left = ((source.readByte() & 255) << 16) | ((source.readByte() & 255) << 8) | (source.readByte() & 255);
         type = source.readByte() & 255;
         this.flags = source.readByte() & 255;
         Logger logger = okhttp3.internal.http2.Http2Reader.Companion.getLogger();
         if (logger.isLoggable(Level.FINE)) {
            logger.fine(okhttp3.internal.http2.Http2.INSTANCE.frameLog(true, this.streamId, this.length, type, this.flags));
         }

         // The top bit of the stream id is masked off, leaving 31 bits.
         int newStreamId = this.streamId = source.readInt() & Integer.MAX_VALUE;
         // Type 9 is CONTINUATION; any other frame type fails, and so does a continuation for a
         // different stream.
         if (type != 9) {
            break;
         }
         if (newStreamId != previousStreamId) {
            ErrorReporter.fail("TYPE_CONTINUATION streamId changed");
            return 0L;
         }
      }
      ErrorReporter.fail(StringFormat.withNumber(" != TYPE_CONTINUATION", type));
      return 0L;
   }
}
