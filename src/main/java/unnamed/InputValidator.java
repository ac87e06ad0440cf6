/*
 * Argument checks for hex strings, JSON key sets and image URLs. Each check reports a failure
 * through Logger2.invalidArgument with a fixed message.
 */
package unnamed;

import java.util.Set;
import java.util.regex.Pattern;

import org.json.JSONObject;

public abstract class InputValidator {
    /**
     * Accepted only when the length is in validLengths and every character is hex. Each pair of
     * characters becomes one byte, so "0aFF" gives {10, -1}. An odd length allowed by validLengths
     * would leave the last character unused.
     */
    public static byte[] decodeHex(String hex, Set validLengths) {
        if (validLengths.contains(hex.length()) && Pattern.compile("[0-9a-fA-F]+").matcher(hex).matches()) {
            int length = hex.length() / 2;
            byte[] bArr2 = new byte[length];
            for (int i = 0; i < length; i++) {
                int i2 = i * 2;
                String strSubstring = hex.substring(i2, i2 + 2);
                ControlUtils.checkRadix(16);
                bArr2[i] = (byte) Integer.parseInt(strSubstring, 16);
            }
            return bArr2;
        }
        Logger2.invalidArgument("Failed requirement.");
        return null;
    }

    public static void requireJsonKeys(JSONObject json, Set expectedKeys) {
        // The key set must equal expectedKeys exactly: no missing and no extra keys.
        if (!Intrinsics.areEqual(json.keySet(), expectedKeys)) {
            Logger2.invalidArgument("Failed requirement.");
        }
    }

    public static void validateImageUrl(String url) {
        // The URL must be non-empty and at most 8192 characters. It must contain no character
        // below space and no DEL (127). It must parse as an HttpUrl and carry no username or
        // password.
        if (!TextUtils2.isEmpty(url) && url.length() <= 8192) {
            // Reject control characters before parsing
            for (int i = 0; i < url.length(); i++) {
                char cCharAt = url.charAt(i);
                if (cCharAt < ' ' || cCharAt == 127) {
                    Logger2.invalidArgument("Invalid image URL");
                    return;
                }
            }
            HttpUrl httpUrlBuild = null;
            try {
                HttpUrlBuilder httpUrlBuilder = new HttpUrlBuilder();
                httpUrlBuilder.parse(null, url);
                httpUrlBuild = httpUrlBuilder.build();
            } catch (IllegalArgumentException unused) {
            }
            if (httpUrlBuild != null) {
                // A non-empty username or a non-empty password is rejected.
                if (httpUrlBuild.username.length() == 0 && httpUrlBuild.password.length() == 0) {
                    return;
                }
                Logger2.invalidArgument("Image URL must not contain credentials");
                return;
            }
            Logger2.invalidArgument("Invalid image URL");
            return;
        }
        Logger2.invalidArgument("Invalid image URL");
    }
}
