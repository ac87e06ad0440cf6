package unnamed;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * kind 0: peeks the ID3v2 tags at the start of an input. The peek position is left just after
 * them, so that a caller can skip them. Text frames that the predicate accepts (all of them when
 * it is null) become key/value entries named by their frame id.
 */
public final class BitstreamDecoder {
    public final byte kind;

    public BitstreamDecoder(byte kind) {
        this.kind = kind;
    }

    /** Returns null when the input starts with no ID3 tag. */
    public DecodeResult decode(StreamInput input, BoundsPredicate predicate, int flags) {
        ArrayList entries = null;
        int peekedBytes = 0;
        byte[] header = new byte[10];
        while (input.tryPeekFully(header, 0, 10, true)) {
            if (header[0] != 'I' || header[1] != 'D' || header[2] != '3') {
                break;
            }
            int majorVersion = header[3];
            int tagSize = syncSafe(header, 6);
            byte[] tag = new byte[tagSize];
            input.peekFully(tag, 0, tagSize);
            if (entries == null) {
                entries = new ArrayList();
            }
            // The extended header and unsynchronisation are not handled; such tags give no frames.
            if ((header[5] & 0xC0) == 0) {
                decodeFrames(tag, majorVersion, predicate, entries);
            }
            peekedBytes += 10 + tagSize;
        }
        input.resetPeekPosition();
        input.advancePeekPosition(peekedBytes);
        if (entries == null) {
            return null;
        }
        return new DecodeResult((MetadataEntry[]) entries.toArray(new MetadataEntry[0]));
    }

    private static int syncSafe(byte[] data, int offset) {
        return (data[offset] & 0x7F) << 21 | (data[offset + 1] & 0x7F) << 14 | (data[offset + 2] & 0x7F) << 7 | (data[offset + 3] & 0x7F);
    }

    private static void decodeFrames(byte[] tag, int majorVersion, BoundsPredicate predicate, ArrayList entries) {
        int idLength = majorVersion == 2 ? 3 : 4;
        int headerLength = majorVersion == 2 ? 6 : 10;
        int position = 0;
        while (position + headerLength <= tag.length && tag[position] != 0) {
            int id3 = idLength == 4 ? tag[position + 3] : 0;
            int size;
            if (majorVersion == 2) {
                size = (tag[position + 3] & 0xFF) << 16 | (tag[position + 4] & 0xFF) << 8 | (tag[position + 5] & 0xFF);
            } else if (majorVersion == 4) {
                size = syncSafe(tag, position + 4);
            } else {
                size = (tag[position + 4] & 0xFF) << 24 | (tag[position + 5] & 0xFF) << 16 | (tag[position + 6] & 0xFF) << 8 | (tag[position + 7] & 0xFF);
            }
            int dataStart = position + headerLength;
            if (size <= 0 || dataStart + size > tag.length) {
                return;
            }
            String id = new String(tag, position, idLength, StandardCharsets.ISO_8859_1);
            boolean accepted = predicate == null || predicate.test(majorVersion, tag[position], tag[position + 1], tag[position + 2], id3);
            if (accepted && id.charAt(0) == 'T' && !id.startsWith("TXX")) {
                entries.add(new VorbisComments.Comment(id, decodeText(tag, dataStart, size)));
            }
            position = dataStart + size;
        }
    }

    /** The first byte names the encoding: 0 ISO-8859-1, 1 UTF-16 with a BOM, 2 UTF-16BE, 3 UTF-8. */
    private static String decodeText(byte[] data, int offset, int length) {
        Charset charset;
        switch (data[offset]) {
            case 1:
                charset = StandardCharsets.UTF_16;
                break;
            case 2:
                charset = StandardCharsets.UTF_16BE;
                break;
            case 3:
                charset = StandardCharsets.UTF_8;
                break;
            default:
                charset = StandardCharsets.ISO_8859_1;
                break;
        }
        String text = new String(data, offset + 1, length - 1, charset);
        int end = text.indexOf('\0');
        return end >= 0 ? text.substring(0, end) : text;
    }
}
