/*
 * Parses an SSA/ASS "Format:" line into the column positions of layer, start, end, style and text,
 * plus the column count. Any column the line does not name keeps the index -1.
 */
package unnamed;

import android.text.TextUtils;

// Column positions parsed from an SSA/ASS "Format:" line.
public final class SsaDialogueFormat {
    public final int a;
    public final int b;
    public final int c;
    public final int d;
    public final int e;
    public final int f;

    public SsaDialogueFormat(int layer, int start, int end, int style, int text, int length) {
        this.a = layer;
        this.b = start;
        this.c = end;
        this.d = style;
        this.e = text;
        this.f = length;
    }

    public static SsaDialogueFormat a(String str) {
        int i;
        EngineAssertions.g(str.startsWith("Format:"));
        // Dropping the seven characters of "Format:" leaves the comma-separated names, so "Format:
        // Layer, Start, End, Style, Text" gives layer 0, start 1, end 2, style 3, text 4 and
        // length 5.
        String[] keys = TextUtils.split(str.substring(7), ",");
        int layerIndex = -1;
        int startIndex = -1;
        int endIndex = -1;
        int textIndex = -1;
        int styleIndex = -1;
        for (i = 0; i < keys.length; i++) {
            // Trimming and ASCII lower-casing let " Start" match "start"; when a name repeats, its
            // last position wins.
            String lowerInvariant = MediaUtils.toLowerCaseAscii(keys[i].trim());
            switch (lowerInvariant) {
                case "end":
                    endIndex = i;
                    break;
                case "text":
                    textIndex = i;
                    break;
                case "layer":
                    layerIndex = i;
                    break;
                case "start":
                    startIndex = i;
                    break;
                case "style":
                    styleIndex = i;
                    break;
                default:
                    break;
            }
        }
        // Start, end and text are required, while layer and style may stay -1.
        if (startIndex == -1 || endIndex == -1 || textIndex == -1) {
            return null;
        }
        return new SsaDialogueFormat(layerIndex, startIndex, endIndex, styleIndex, textIndex, keys.length);
    }
}
