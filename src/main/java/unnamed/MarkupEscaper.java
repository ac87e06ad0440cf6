/*
 * Walks the text one code point at a time and appends it to accum. Under option 4, each run of
 * white space becomes one space. Option 8 drops the run at the start, and option 16 holds a space
 * back until a non-white character follows it, so a trailing run is never written. Each remaining
 * code point is then escaped for its context: '&' always, the no-break space as a named or hex
 * reference, '<', '>' and '"' depending on whether the text is an attribute value, and control or
 * unencodable characters as hex references.
 */
package unnamed;

import java.nio.charset.CharsetEncoder;

/**
 * Writes text into printed markup with the characters that markup reserves escaped. The option
 * bits: 1 text content, 2 attribute value, 4 collapse white space runs to one space, 8 drop
 * leading white space, 16 drop trailing white space.
 */
public abstract class MarkupEscaper {
    public static void escape(Accumulator accum, String text, TextConfig settings, int options) {
        boolean inAttribute = (options & 2) != 0;
        boolean normalise = (options & 4) != 0;
        boolean trimLeading = (options & 8) != 0;
        boolean trimTrailing = (options & 16) != 0;
        boolean xhtml = settings.mode == PlaybackMode.xhtml;
        // The encoder is used only to ask whether each character can be written in the output
        // charset.
        CharsetEncoder encoder = settings.charset.newEncoder();
        boolean lastWasWhite = false;
        boolean reachedNonWhite = false;
        // With trailing trimming a space is only written once something follows it.
        boolean pendingSpace = false;
        int length = text.length();
        for (int offset = 0; offset < length; ) {
            int codePoint = text.codePointAt(offset);
            // Stepping by charCount keeps a surrogate pair together: U+1F600 advances offset by 2
            // and is written as one character or as "&#x1f600;".
            offset += Character.charCount(codePoint);
            if (normalise) {
                if (codePoint == ' ' || codePoint == '\t' || codePoint == '\n' || codePoint == '\f' || codePoint == '\r') {
                    // With trimming, "  a \t b" becomes "a b": the leading run is skipped, and
                    // inside the second run only its first character turns into a space.
                    if ((trimLeading && !reachedNonWhite) || lastWasWhite) {
                        continue;
                    }
                    lastWasWhite = true;
                    if (trimTrailing) {
                        pendingSpace = true;
                    } else {
                        accum.appendChar(' ');
                    }
                    continue;
                }
                lastWasWhite = false;
                reachedNonWhite = true;
                if (pendingSpace) {
                    accum.appendChar(' ');
                    pendingSpace = false;
                }
            }
            switch (codePoint) {
                case '&':
                    accum.appendText("&amp;");
                    break;
                case 0xA0:
                    accum.appendText(xhtml ? "&#xa0;" : "&nbsp;");
                    break;
                case '<':
                    // Inside an attribute value only XHTML needs the escape.
                    accum.appendText(!inAttribute || xhtml ? "&lt;" : "<");
                    break;
                case '>':
                    accum.appendText(inAttribute ? ">" : "&gt;");
                    break;
                case '"':
                    accum.appendText(inAttribute ? "&quot;" : "\"");
                    break;
                case '\t':
                case '\n':
                case '\r':
                    accum.appendChar((char) codePoint);
                    break;
                default:
                    String chars = new String(Character.toChars(codePoint));
                    // Tab, newline and carriage return are handled above, so any other code point
                    // below 0x20 becomes a reference, such as 0x1 giving "&#x1;". Under US-ASCII,
                    // 'é' gives "&#xe9;".
                    if (codePoint < 0x20 || !encoder.canEncode(chars)) {
                        accum.appendText("&#x" + Integer.toHexString(codePoint) + ";");
                    } else {
                        accum.appendText(chars);
                    }
            }
        }
    }
}
