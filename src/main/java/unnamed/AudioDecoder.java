/*
 * Decodes compressed audio frames using a base class that manages pools of input and output
 * buffers. The constructor gives each of the two input buffers 1024 bytes of room. decode() passes
 * the input's bytes, from offset 0 up to the limit, to the wrapped FrameDecoder. It then copies
 * the decoded frame and the timing onto the output. A FrameDecodeException is returned as the
 * failure result instead of being thrown.
 */
package unnamed;

import java.nio.ByteBuffer;

public final class AudioDecoder extends BaseDecoder implements Seekable {
   public final FrameDecoder decoder;

   public AudioDecoder(FrameDecoder decoder) {
      super(new AudioInputBuffer[2], new AudioOutputBuffer[2]);
      int count = this.availableInputBufferCount;
      InputBuffer[] buffers = this.inputBuffers;
      boolean allAvailable;
      if(count == buffers.length) {
         allAvailable = true;
      } else {
         allAvailable = false;
      }

      // checkStateFlag gets true only when the available count equals the array length, meaning no
      // input buffer is in use before capacity is raised.
      ControlUtils.checkStateFlag(allAvailable);

      for(InputBuffer buffer : buffers) {
         buffer.ensureCapacity(1024);
      }

      this.decoder = decoder;
   }

   @Override
   public final void seekTo(long positionUs) {
   }

   @Override
   public final InputBuffer createInputBuffer() {
      return new AudioInputBuffer(1);
   }

   @Override
   public final OutputBuffer createOutputBuffer() {
      return new AudioOutputBuffer(this);
   }

   @Override
   public final DecodeFailure createUnexpectedException(Throwable error) {
      return new FrameDecodeException("Unexpected decode error", error);
   }

   @Override
   public final DecodeFailure decode(InputBuffer inputBuffer, OutputBuffer outputBuffer, boolean reset) {
      AudioInputBuffer input = (AudioInputBuffer)inputBuffer;
      AudioOutputBuffer output = (AudioOutputBuffer)outputBuffer;

      try {
         ByteBuffer data = input.data;
         // Fails with a NullPointerException if the input carries no data buffer.
         data.getClass();
         byte[] bytes = data.array();
         int limit = data.limit();
         FrameDecoder decoder = this.decoder;
         if(reset) {
            // With reset set, the FrameDecoder's state is cleared before this input is decoded.
            decoder.reset();
         }

         DecodedFrame frame = decoder.decode(bytes, 0, limit);
         long timeUs = input.timeUs;
         long endTimeUs = input.endTimeUs;
         output.timeUs = timeUs;
         output.frame = frame;
         // An end time of Long.MAX_VALUE falls back to the start time, so an input at 5000 with
         // that end yields an output that also ends at 5000.
         output.endTimeUs = endTimeUs != Long.MAX_VALUE ? endTimeUs : timeUs;
         output.decodeOnly = false;
         return null;
      } catch (FrameDecodeException e) {
         return e;
      }
   }
}
