/*
 * Converts bytes to padded Base64 text with a caller-chosen alphabet. Each full 3-byte group
 * becomes four 6-bit indices into that alphabet. One or two leftover bytes are filled out with '='
 * padding. The two alphabets are built once when the class loads and differ only in their last two
 * characters.
 */
package unnamed;

import kotlin.text.Charsets;

public abstract class Base642 {
  public static final byte[] standardAlphabet;
  public static final byte[] urlSafeAlphabet;

  // Encodes data as Base64 using the given 64-character alphabet, padding with '='.
  public static final String encode(byte[] data, byte[] alphabet) {
    // The output size rounds up to whole 4-character blocks, so 5 input bytes give (7/3)*4 = 8
    // characters, and empty input gives an empty string.
    byte[] result = new byte[((data.length + 2) / 3) * 4];
    // This rounds the length down to a multiple of 3, so for 5 bytes the loop covers bytes 0–2 and
    // leaves 2 bytes over.
    int maxInputIdx = data.length - data.length % 3;
    int inputIdx = 0;
    int outputIdx = 0;

    for (; inputIdx < maxInputIdx; outputIdx += 4) {
      byte first = data[inputIdx];
      int thirdIdx = inputIdx + 2;
      byte second = data[inputIdx + 1];
      inputIdx += 3;
      byte third = data[thirdIdx];
      // Masking with 255 undoes Java's sign extension, so a byte such as -1 shifts as 255 and the
      // index stays within 0..63.
      result[outputIdx] = alphabet[(first & 255) >> 2];
      result[outputIdx + 1] = alphabet[((first & 3) << 4) | ((second & 255) >> 4)];
      result[outputIdx + 2] = alphabet[((second & 15) << 2) | ((third & 255) >> 6)];
      result[outputIdx + 3] = alphabet[third & 63];
    }

    int remainder = data.length - maxInputIdx;
    if (remainder == 1) {
      byte first = data[inputIdx];
      result[outputIdx] = alphabet[(first & 255) >> 2];
      result[outputIdx + 1] = alphabet[(first & 3) << 4];
      // 61 is ASCII '='. A single leftover byte fills two characters and needs two pad characters.
      result[outputIdx + 2] = 61;
      result[outputIdx + 3] = 61;
    } else if (remainder == 2) {
      byte first = data[inputIdx];
      byte second = data[inputIdx + 1];
      result[outputIdx] = alphabet[(first & 255) >> 2];
      result[outputIdx + 1] = alphabet[((first & 3) << 4) | ((second & 255) >> 4)];
      result[outputIdx + 2] = alphabet[(second & 15) << 2];
      result[outputIdx + 3] = 61;
    }

    return new String(result, Charsets.UTF_8);
  }

  static {
    ByteSegment defaultSegment = ByteSegment.DEFAULT;
    standardAlphabet = okio.ByteString.encodeUtf8("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/").toByteArray();
    urlSafeAlphabet = okio.ByteString.encodeUtf8("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_").toByteArray();
  }
}
