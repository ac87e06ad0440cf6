/*
 * Groups TrueHD samples into chunks before they are written to a track output. parseHeader must
 * first see a sync frame; until then queueSample ignores samples. After that, up to 16 contiguous
 * samples are merged into one pending entry, taking its time and flags from the first sample and
 * summing the sizes. outputPendingSample writes that entry and resets the count.
 */
package unnamed;

public final class TrueHdChunker {
   /**
    * Scratch space for the 10 bytes peeked by each parseHeader call.
    */
   public final byte[] header;
   public boolean headerFound;
   public int pendingSampleCount;
   public long pendingTimeUs;
   public int pendingFlags;
   public int pendingSize;
   /**
    * Offset of the most recently queued sample, also passed as the offset when the pending chunk
    * is written.
    */
   public int lastOffset;

   public TrueHdChunker() {
      byte[] buffer = new byte[10];
      this.header = buffer;
   }

   public final void outputPendingSample(TrackOutput output, SampleQueue queue) {
      // With nothing queued, no metadata is written, so an extra flush call has no effect.
      if (this.pendingSampleCount > 0) {
         output.sampleMetadata(this.pendingTimeUs, this.pendingFlags, this.pendingSize, this.lastOffset, queue);
         this.pendingSampleCount = 0;
      }

   }

   public final void queueSample(TrackOutput output, long timeUs, int flags, int size, int offset, SampleQueue queue) {
      boolean contiguous = true;
      // The check fails only when the new sample ends before the last recorded offset. With
      // lastOffset 100, a sample at offset 50 of size 30 ends at 80 and fails.
      if (this.lastOffset > size + offset) {
         contiguous = false;
      }

      ControlUtils.checkStateMessage("TrueHD chunk samples must be contiguous in the sample queue.", contiguous);
      if (this.headerFound) {
         this.pendingSampleCount++;
         // The first sample of a chunk sets its time and flags and resets the size; later samples
         // only add to the size.
         if (this.pendingSampleCount == 1) {
            this.pendingTimeUs = timeUs;
            this.pendingFlags = flags;
            this.pendingSize = 0;
         }

         this.pendingSize += size;
         this.lastOffset = offset;
         // Reaching 16 samples flushes the chunk at once, so a pending chunk never holds more than
         // 16 samples.
         if (this.pendingSampleCount >= 16) {
            this.outputPendingSample(output, queue);
         }
      }

   }

   public final void parseHeader(StreamInput input) {
      if (!this.headerFound) {
         byte[] buffer = this.header;
         // Peeking and then resetting the peek position leaves the input's read position
         // unchanged, so the frame is still read in full later.
         input.peekFully(buffer, 0, 10);
         input.resetPeekPosition();
         int rate = 0;
         if (buffer[4] == -8) {
            if (buffer[5] == 114) {
               if (buffer[6] == 111) {
                  byte format = buffer[7];
                  // The mask accepts format bytes 186 and 187; 187 reads the rate bits from byte
                  // 9, and 186 from byte 8.
                  if ((format & 254) == 186) {
                     boolean useAlternateIndex = (format & 255) == 187;
                     // Three bits n give 40 shifted left by n, from 40 to 5120; for example, n = 2
                     // gives 160. Any frame that passes these checks gets a non-zero rate.
                     rate = 40 << (buffer[useAlternateIndex ? 9 : 8] >> 4 & 7);
                  }
               }
            }
         }

         // A non-zero rate marks a recognised sync frame.
         if (rate != 0) {
            this.headerFound = true;
         }
      }

   }
}
