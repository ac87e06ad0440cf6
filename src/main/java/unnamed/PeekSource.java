/*
 * Reads bytes that the upstream source has buffered or can buffer, without consuming them, so the
 * same data stays available to upstream. The constructor records upstream's head segment and its
 * pos. Each read checks that both are unchanged, which catches any read from upstream in the
 * meantime. It then asks upstream to buffer one byte past position and copies from that offset.
 * position only grows, and after close every read throws.
 */
package unnamed;

import java.io.IOException;

public final class PeekSource implements Source {
    public boolean closed;
    public long position;
    public final Source2 upstream;
    public final Buffer2 buffer;
    public Segment2 expectedSegment;
    public int expectedPosition;

    public PeekSource(Source2 upstream) {
      this.upstream = upstream;
      this.buffer = upstream.buffer();
      Segment2 head = this.buffer.head;
      this.expectedSegment = head;
      this.expectedPosition = head != null ? head.pos : -1;
   }

   @Override
   public final Timeout timeout() {
      return this.upstream.timeout();
   }

   @Override
   public final void close() {
      this.closed = true;
   }

   @Override
   public final long read(long byteCount, Buffer2 sink) throws IOException {
      sink.getClass();
      if (!this.closed) {
         Segment2 expected = this.expectedSegment;
         Buffer2 buffer = this.buffer;
         // The peeked data must still be the upstream buffer's head
         if (expected != null) {
            Segment2 head = buffer.head;
            if (expected != head) {
               throw new IllegalStateException("Peek source is invalid because upstream source was used");
            }
            int expectedPos = this.expectedPosition;
            head.getClass();
            if (expectedPos != head.pos) {
               throw new IllegalStateException("Peek source is invalid because upstream source was used");
            }
         }

         // Requesting position + 1 bytes makes upstream load at least one unread byte; false means
         // upstream is exhausted.
         long required = this.position + 1L;
         if (!this.upstream.request(required)) {
            return -1L;
         }

         // If the buffer was empty at creation, the head seen after the first successful request
         // becomes the one later reads must match.
         if (this.expectedSegment == null) {
            Segment2 head = buffer.head;
            if (head != null) {
               this.expectedSegment = head;
               this.expectedPosition = head.pos;
            }
         }

         // At most byteCount and at most 8192 bytes per call. For example, with 10000 buffered,
         // position 8192 and a large byteCount, this copies 1808.
         long count = Math.min(byteCount, Math.min(8192L, buffer.size - this.position));
         this.buffer.copyTo(sink, this.position, count);
         this.position += count;
         return count;
      }
      throw new IllegalStateException("closed");
   }
}
