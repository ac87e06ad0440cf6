/*
 * Turns a raw ICY metadata block into an IcyMetadata entry holding the raw bytes plus any stream
 * title and URL found. The bytes are decoded as UTF-8, falling back to ISO-8859-1, and the text is
 * scanned for key='value'; pairs, keeping only the two recognised keys.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class IcyMetadataDecoder extends PlaybackUtils {

    /**
     * Flag 32 is Pattern.DOTALL, so keys and values may span line breaks; the lazy groups stop at
     * the first quote followed by a semicolon.
     */
    public static final Pattern METADATA_PATTERN = Pattern.compile("(.+?)='(.*?)';", 32);
    public final CharsetDecoder utf8Decoder = StandardCharsets.UTF_8.newDecoder();
    public final CharsetDecoder latin1Decoder = StandardCharsets.ISO_8859_1.newDecoder();

    @Override
    public final DecodeResult decodeBuffer(DecodeRequest inputBuffer, ByteBuffer buffer) {
        CharsetDecoder primaryDecoder;
        CharBuffer decoded;
        CharsetDecoder fallbackDecoder;
        primaryDecoder = this.utf8Decoder;
        String text;

        try {
            decoded = primaryDecoder.decode(buffer);
            text = decoded.toString();
            primaryDecoder.reset();
            // Decoding consumes the buffer, so every path rewinds it; the raw copy below then
            // reads from position zero up to the limit.
            buffer.rewind();
        } catch (CharacterCodingException e) {
            primaryDecoder.reset();
            buffer.rewind();
            fallbackDecoder = this.latin1Decoder;
            // text stays null only if the Latin-1 decode also throws, and then the result carries
            // the bytes with no title or URL.
            text = null;
            try {
                decoded = fallbackDecoder.decode(buffer);
                text = decoded.toString();
                fallbackDecoder.reset();
                buffer.rewind();
            } catch (CharacterCodingException e2) {
                fallbackDecoder.reset();
                buffer.rewind();
            } finally {
                fallbackDecoder.reset();
                buffer.rewind();
            }
        } finally {
            primaryDecoder.reset();
            buffer.rewind();
        }

        byte[] bytes = new byte[buffer.limit()];
        String title = null;
        buffer.get(bytes);
        if(text == null) {
            MediaSource2[] metadataArr = new MediaSource2[]{new IcyMetadata(bytes, null, null)};
            return new DecodeResult(metadataArr);
        }
            Matcher matcher = METADATA_PATTERN.matcher(text);
            String url = null;
            int i = 0;
            // Each search resumes where the previous match ended, so pairs are read left to right
            // and a repeated key keeps its last value; e.g. StreamTitle='A';StreamUrl='B'; gives
            // title A and url B.
            while (matcher.find(i)) {
                String key = matcher.group(1);
                String value = matcher.group(2);

              entry : {
                    if(key == null) {break entry;}
                        // Keys are lowercased, so StreamTitle and STREAMTITLE both match; any
                        // other key is ignored.
                        key = MediaUtils.toLowerCaseAscii(key);
                        key.getClass();
                switch (key) {
                    case "streamtitle":
                        title = value;
                        break;
                    case "streamurl":
                        url = value;
                        break;
                }
            }
                i = matcher.end();
        }
            MediaSource2[] metadataArr = new MediaSource2[]{new IcyMetadata(bytes, title, url)};
            return new DecodeResult(metadataArr);
    }
}
