/*
 * Handles the Opus-specific packets of an Ogg stream for the shared OggStreamReader logic.
 * readHeaders accepts the OPUS_HEAD identification packet and builds the Format from it. It then
 * accepts the OPUS_TAGS packet and merges its parsed comments into that Format's metadata; any
 * other packet returns false. preparePayload turns an audio packet's first bytes into a duration
 * in samples, and reset(true) clears tagsRead so a new stream's tags are read again.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;

public final class OpusReader extends OggStreamReader {
   public static final byte[] OPUS_HEAD = new byte[]{79, 112, 117, 115, 72, 101, 97, 100};
   public static final byte[] OPUS_TAGS = new byte[]{79, 112, 117, 115, 84, 97, 103, 115};
   public boolean tagsRead;

   // Checks whether the unread data begins with the signature, without consuming it
   public static boolean startsWith(BitReader reader, byte[] signature) {
      if (reader.bytesLeft() < signature.length) {
         return false;
      } else {
         // The position is restored after the peek, so readHeaders can still skip the whole
         // signature later.
         int position = reader.position;
         byte[] header = new byte[signature.length];
         reader.readBytes(header, 0, signature.length);
         reader.setPosition(position);
         return Arrays.equals(header, signature);
      }
   }

   @Override
   public final long preparePayload(BitReader packet) {
      byte[] data = packet.data;
      int secondByte;
      if (data.length > 1) {
         // A one-byte packet has no second byte, so 0 is passed instead.
         secondByte = data[1];
      } else {
         secondByte = 0;
      }

      // The TOC-derived duration is scaled by the sample rate and divided by 1,000,000; for
      // example, a value of 20000 at 48000 Hz gives 960 samples.
      return this.sampleRate * MediaUtils.parseTocFrameDuration(data[0], (byte)secondByte) / 1000000L;
   }

   @Override
   public final void reset(boolean headerData) {
      super.reset(headerData);
      if (headerData) {
         this.tagsRead = false;
      }
   }

   @Override
   public final boolean readHeaders(BitReader packet, long position, BitrateLimiter setupData) throws DanmakuException {
      if (startsWith(packet, OPUS_HEAD)) {
         // Only bytes up to the packet's limit are copied, so stale data past the limit is not
         // part of the header.
         byte[] header = Arrays.copyOf(packet.data, packet.limit);
         // Byte 9 of the Opus identification header holds the output channel count.
         int channelCount = header[9] & 255;
         ArrayList initializationData = MediaUtils.buildOpusCodecPrivate(header);
         // A Format already in setupData is kept; the rate is fixed at 48000 Hz because Opus
         // decoders output at that rate.
         if (setupData.format == null) {
            FormatBuilder builder = new FormatBuilder();
            builder.containerMime = MimeTypes.normalizeMimeType("audio/ogg");
            builder.sampleMime = MimeTypes.normalizeMimeType("audio/opus");
            builder.channels = channelCount;
            builder.sampleRate = 48000;
            builder.initializationData = initializationData;
            setupData.format = new Format(builder);
         }
      } else {
         if (!startsWith(packet, OPUS_TAGS)) {
            ((Format)setupData.format).getClass();
            return false;
         }

         ((Format)setupData.format).getClass();
         // Only the first tags packet after a reset is parsed, skipping its 8-byte signature
         // before the comment list.
         if (!this.tagsRead) {
            this.tagsRead = true;
            packet.skipBytes(8);
            DecodeResult metadata = VorbisComments.parse(ImmutableList.copyOf((String[])Launcher.readCommentHeader(packet, false, false).comments));
            if (metadata != null) {
               FormatBuilder builder = ((Format)setupData.format).buildUpon();
               builder.decodeResult = metadata.mergedWith(((Format)setupData.format).metadata);
               setupData.format = new Format(builder);
            }
         }
      }

      return true;
   }
}
