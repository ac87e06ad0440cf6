/*
 * Adapts a byte source to java.io.InputStream, with kind choosing between two behaviours. With
 * kind 0 the stream reads straight from an in-memory buffer. With any other kind it reads from a
 * source wrapper that refills its buffer from upstream in 8192-byte chunks and tracks whether it
 * is closed. Each method casts source according to kind, so the two must agree.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public final class BufferedSourceStream extends InputStream {
   public final byte kind;
   public final Source2 source;

   public BufferedSourceStream(Source2 source, byte kind) {
      super();
      this.kind = kind;
      this.source = source;
   }

   private final void noOp() {
   }

   @Override
   public final int available() {
      byte kind = this.kind;
      Source2 source = this.source;
      switch (kind) {
         case 0:
            // The size is a long, so it is capped at Integer.MAX_VALUE.
            return (int)Math.min(((Buffer2)source).size, 2147483647L);
         default:
            RealSource realSource = (RealSource)source;
            int result;
            if (!realSource.closed) {
               result = (int)Math.min(realSource.buffer.size, 2147483647L);
            } else {
               // A closed source reports an error and yields 0 instead of throwing.
               ErrorReporter.error("closed");
               result = 0;
            }

            return result;
      }
   }

   @Override
   public final void close() throws IOException {
      switch (this.kind) {
         case 0:
            // Closing a buffer-backed stream does nothing, so the buffer stays usable.
            break;
         default:
            ((RealSource)this.source).close();
            break;
      }
   }

   @Override
   public final int read() throws IOException {
      byte kind = this.kind;
      int result = -1;
      Source2 source = this.source;
      switch (kind) {
         case 0:
            Buffer2 buffer = (Buffer2)source;
            if (buffer.size > 0L) {
               // Masking with 255 maps the signed byte to 0..255, keeping -1 free to mean end of
               // stream.
               result = buffer.readByte() & 255;
            }

            return result;
         default:
            RealSource realSource = (RealSource)source;
            Buffer2 sourceBuffer = realSource.buffer;
            if (!realSource.closed) {
               // Refills up to 8192 bytes only when the buffer is empty. A -1 from upstream means
               // end of stream and leaves result at -1.
               if (sourceBuffer.size != 0L || realSource.source.read(8192L, sourceBuffer) != -1L) {
                  result = sourceBuffer.readByte() & 255;
               }
            } else {
               ErrorReporter.error("closed");
               result = 0;
            }

            return result;
      }
   }

   @Override
   public final String toString() {
      byte kind = this.kind;
      Source2 source = this.source;
      switch (kind) {
         case 0:
            StringBuilder bufferText = new StringBuilder();
            Buffer2 buffer = (Buffer2)source;
            return bufferText.append(buffer).append(".inputStream()").toString();
         default:
            StringBuilder sourceText = new StringBuilder();
            RealSource realSource = (RealSource)source;
            return sourceText.append(realSource).append(".inputStream()").toString();
      }
   }

   @Override
   public final int read(byte[] bytes, int offset, int count) throws IOException {
      byte kind = this.kind;
      Source2 source = this.source;
      bytes.getClass();
      switch (kind) {
         case 0:
            return ((Buffer2)source).read(bytes, offset, count);
         default:
            RealSource realSource = (RealSource)source;
            Buffer2 sourceBuffer = realSource.buffer;
            int result;
            if (!realSource.closed) {
               // Offset and count are validated before any upstream read.
               ArrayUtils.checkOffsetAndCount(bytes.length, offset, count);
               if (sourceBuffer.size == 0L && realSource.source.read(8192L, sourceBuffer) == -1L) {
                  result = -1;
               } else {
                  // Returns at most what is buffered, so a call may return fewer than count bytes.
                  result = sourceBuffer.read(bytes, offset, count);
               }
            } else {
               ErrorReporter.error("closed");
               result = 0;
            }

            return result;
      }
   }
}
