/*
 * Wraps a decoder IllegalStateException in a message that names the codec, or "null" when there is
 * none. It keeps the platform error code when the cause is a MediaCodec.CodecException, and 0
 * otherwise.
 */
package unnamed;

import android.media.MediaCodec;

public class DecoderException extends DecodeFailure {
   public final int errorCode;

   public DecoderException(IllegalStateException cause, CodecConfig codecInfo) {
      super(new StringBuilder("Decoder failed: ").append(codecInfo == null ? null : codecInfo.name).toString(), cause);
      boolean isCodecException = cause instanceof MediaCodec.CodecException;
      if(isCodecException) {
         ((MediaCodec.CodecException)cause).getDiagnosticInfo();
      }

      this.errorCode = isCodecException ? ((MediaCodec.CodecException)cause).getErrorCode() : 0;
   }
}
