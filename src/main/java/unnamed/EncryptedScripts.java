/*
 * Decrypts scripts written as the prefix WBXJS1. followed by Base64URL text. decodePayload trims
 * whitespace and checks length, prefix, alphabet, canonical encoding and byte size, then returns
 * the raw bytes. decrypt reads byte 0 as a key number, looks up a Base64 key for it in the JSON
 * from scriptKeyProvider, and runs AES-GCM over the rest. isEncrypted only checks for WBXJS
 * followed by a digit.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CodingErrorAction;
import java.util.Arrays;

import javax.crypto.AEADBadTagException;
import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import okio.ByteString;

import org.json.JSONObject;

public abstract class EncryptedScripts {
  public static final SynchronizedLazy scriptKeyProvider = new SynchronizedLazy(new ClickListener((byte) 13));

  public static String decrypt(String input) {
    try {
      // A null result from decodePayload makes payload[0] throw, and the outer catch rethrows
      // that.
      byte[] payload = decodePayload(input);

      // The first byte, read unsigned, names the key: byte 0xFF is looked up under "255".
      Object obj = ((JSONObject) scriptKeyProvider.getValue()).opt(String.valueOf(payload[0] & 0xFF));
      String script_key = obj instanceof String ? (String) obj : null;
      ByteString keydata;
      if (script_key != null) {
        keydata = ByteString.decodeBase64(script_key);
      } else {
        keydata = null;
      }
      if (keydata == null) {
        Logger2.error("\u6b64 BelsaRa \u7248\u672c\u4e0d\u652f\u6301\u52a0\u5bc6\u811a\u672c\u7684\u5bc6\u94a5\u7f16\u53f7");
        return null;
      }

      // Only 32-byte keys pass, so decryption runs with 256-bit AES.
      if (keydata.size() != 32) {
        Logger2.error("BelsaRa \u52a0\u5bc6\u811a\u672c\u5bc6\u94a5\u914d\u7f6e\u65e0\u6548");
        return null;
      }

      Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
      SecretKeySpec secretKeySpec = new SecretKeySpec(keydata.toByteArray(), "AES");
      // Payload layout: byte 0 is the key number, bytes 1 to 12 the nonce, and bytes 13 onward the
      // ciphertext followed by its 128-bit tag.
      GCMParameterSpec spec = new GCMParameterSpec(128, payload, 1, 12);
      cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, spec);
      // The prefix text and the key-number byte are bound as associated data, so changing either
      // fails tag verification.
      cipher.updateAAD("WBXJS1.".getBytes(Charsets.US_ASCII));
      cipher.updateAAD(payload, 0, 1);

      byte[] raw;
      // A tag mismatch is logged and returns null instead of throwing.
      try {
        raw = cipher.doFinal(payload, 13, payload.length - 13);
      } catch (AEADBadTagException e) {
        Logger2.error("BelsaRa \u52a0\u5bc6\u811a\u672c\u8ba4\u8bc1\u5931\u8d25\uff0c\u6587\u4ef6\u53ef\u80fd\u5df2\u635f\u574f");
        return null;
      }
      try {
        // REPORT on malformed or unmappable input makes invalid UTF-8 throw instead of being
        // replaced.
        return Charsets.UTF_8.newDecoder()
                .onMalformedInput(CodingErrorAction.REPORT)
                .onUnmappableCharacter(CodingErrorAction.REPORT)
                .decode(ByteBuffer.wrap(raw))
                .toString();
      } catch (CharacterCodingException e) {
        throw new IllegalArgumentException("BelsaRa \u52a0\u5bc6\u811a\u672c\u7684\u6b63\u6587\u4e0d\u662f\u6709\u6548 UTF-8");
      } finally {
        // Wipe the decrypted bytes
        Arrays.fill(raw, 0, raw.length, (byte) 0);
      }
    } catch (Throwable e) {
      // Any other failure, checked crypto exceptions included, is rethrown unchanged through
      // sneakyThrow.
      throw sneakyThrow(e);
    }
  }

  public static byte[] decodePayload(String input) {
    // Inputs over 0x300000 (3,145,728) characters are refused before any trimming.
    if (input.length() > 0x300000) {
      Logger2.error("BelsaRa \u52a0\u5bc6\u5305\u8d85\u8fc7 3 MB \u9650\u5236");
      return null;
    }

    // A BOM is stripped only at the start; spaces, tabs and line breaks are stripped at both ends.
    String text = StringsKt.trimEnd(
            StringsKt.trimStart(input, '\uFEFF', ' ', '\t', '\r', '\n'),
            ' ', '\t', '\r', '\n'
    );

    if (!text.startsWith("WBXJS1.")) {
      Logger2.error("\u6b64 BelsaRa \u7248\u672c\u4e0d\u652f\u6301\u8be5\u52a0\u5bc6\u811a\u672c\u683c\u5f0f");
      return null;
    }

    String encoded = text.substring(7);
    // Each character must be A-Z, a-z, 0-9, '-' or '_'. Each upper bound is the character just
    // past its range, such as '[' after 'Z', so '=' padding is refused.
    for (int i = 0; i < encoded.length(); i++) {
      char ch = encoded.charAt(i);
      if ('A' > ch || ch >= '[') {
        if ('a' > ch || ch >= '{') {
          if ('0' > ch || ch >= ':') {
            if (ch != '-') {
              if (ch != '_') {
                Logger2.error("BelsaRa \u52a0\u5bc6\u811a\u672c\u7684 Base64URL \u683c\u5f0f\u65e0\u6548");
                return null;
              }
            }
          }
        }
      }
    }
    ByteString payload = ByteString.decodeBase64(encoded);
    if (payload == null) {
      Logger2.error("BelsaRa \u52a0\u5bc6\u811a\u672c\u7684 Base64URL \u683c\u5f0f\u65e0\u6548");
      return null;
    }
    byte[] data = payload.toByteArray();
    // The bytes are re-encoded with the URL-safe alphabet, trailing '=' is dropped, and the result
    // is passed with the input to CoreHelpers.a. A false result rejects the payload.
    if (!CoreHelpers.a(StringsKt.trimEnd(Base642.encode(data, Base642.urlSafeAlphabet), '='), encoded)) {
      Logger2.error("BelsaRa \u52a0\u5bc6\u811a\u672c\u7684 Base64URL \u683c\u5f0f\u65e0\u6548");
      return null;
    }
    // 1 key byte, 12 nonce bytes, 16 tag bytes and at least 1 text byte make the 30-byte minimum.
    // The total must stay below 0x200000 + 30 bytes.
    if (data.length < 30 || data.length >= 0x200000 + 30) {
      Logger2.error("BelsaRa \u52a0\u5bc6\u811a\u672c\u65e0\u6b63\u6587\u6216\u8d85\u8fc7 2 MB \u9650\u5236");
      return null;
    }

    return data;
  }

  public static boolean isEncrypted(String input) {
    String text = StringsKt.trimStart(input, '\uFEFF', ' ', '\t', '\r', '\n');
    // charAt(5) is read only when present. A shorter text compares char 0, which fails the '0'
    // check, so "WBXJS" alone is false.
    return text.startsWith("WBXJS")
            && (5 < text.length() ? text.charAt(5) : (char) 0) >= '0'
            && (5 < text.length() ? text.charAt(5) : (char) 0) < ':';
  }

  // Rethrows checked exceptions without declaring them
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The unchecked cast lets a checked exception leave decrypt without a throws clause. The
    // method never returns normally.
    throw (T) thrown;
  }
}
