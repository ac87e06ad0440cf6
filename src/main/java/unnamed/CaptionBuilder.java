/*
 * Builds one caption cue. Characters go into the current row, which holds at most 32. Style
 * markers record where each style change starts, and earlier rows wait in lines. toCue joins those
 * rows with the current row, whose styles buildText turns into spans. It then derives position,
 * justification and line from the indent, offset, row, mode and channel fields. backspace keeps
 * the markers in step with the text as it shrinks.
 */
package unnamed;

import android.graphics.Typeface;
import android.text.Layout;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;

import java.util.ArrayList;

public final class CaptionBuilder {

    private static final byte POP_ON = 2;
    private static final byte ROLL_UP = 1;

    private static final int STYLE_ITALIC = 7;
    private static final int STYLE_UNCHANGED = 8;

    private static final int INDENT_COUNT = 32;
    private static final int DEFAULT_VERTICAL_ROW = 15;

    private static final float TEXT_LEFT_POSITION = 0.1f;
    private static final float TEXT_WIDTH_RATIO = 0.8f;

    /**
     * Read in list order as successive runs, each lasting until the next marker's start or the end
     * of text, so starts must ascend.
     */
    public final ArrayList<StyleMarker> spans = new ArrayList<StyleMarker>();

    public final ArrayList lines = new ArrayList();
    public final StringBuilder text = new StringBuilder();

    public byte mode;
    public int row;
    public int indent;
    public int offset;
    public byte channel;


    public CaptionBuilder(int mode, int channel) {
        this.mode = (byte) mode;
        spans.clear();
        lines.clear();
        text.setLength(0);
        row = DEFAULT_VERTICAL_ROW;
        indent = 0;
        offset = 0;
        this.channel = (byte) channel;
    }
    /**
     * Characters past the 32nd are dropped, not wrapped.
     */
    public void appendChar(char c) {
        if (text.length() < INDENT_COUNT) {
            text.append(c);
        }
    }
    public void backspace() {
        int pos = text.length();
        if (pos > 0) {
            text.delete(pos - 1, pos);

            // Markers at the old end of text move back one place so none points past the shorter
            // text; "AB" with a marker at 2 becomes "A" with it at 1. The scan stops at the first
            // marker that starts earlier.
            int i = spans.size() - 1;
            while (i >= 0) {
                StyleMarker span = spans.get(i);
                if (span.start == pos) {
                    span.start--;
                    i--;
                }else {
                    break;
                }
            }
        }
    }
    public CaptionCue toCue(int justification) {
        SpannableStringBuilder cueString = new SpannableStringBuilder();
        for (int i = 0; i < lines.size(); i++) {
            cueString.append((CharSequence) lines.get(i));
            cueString.append('\n');
        }
        cueString.append(buildText());
        if (cueString.length() == 0) {
            return null;
        }
        // Padding counts the whole joined string, newlines included: indent 4, offset 0 and length
        // 20 give startPadding 4, endPadding 8, delta -4.
        int startPadding = indent + offset;
        int endPadding = INDENT_COUNT - startPadding - cueString.length();
        int paddingDelta = startPadding - endPadding;
        // Integer.MIN_VALUE asks for an automatic choice. Only POP_ON mode can get 1 (delta within
        // 2, or an overflowing row) or 2 (more room before than after); the example above gets 0.
        if (justification == Integer.MIN_VALUE) {
            if (mode == POP_ON
                    && (Math.abs(paddingDelta) < 3 || endPadding < 0)) {
                justification = 1;
            } else if (mode == POP_ON
                    && paddingDelta > 0) {
                justification = 2;
            } else {
                justification = 0;
            }
        }

        // Justification 1 centres at 0.5. Justification 2 uses the end column and 0 the start
        // column, mapped as column/32*0.8+0.1. For example, start column 4 gives 0.2, and end
        // column 24 gives 0.7.
        float position = justification != 1
                ? (justification == 2 ? INDENT_COUNT - endPadding : startPadding) / (float) INDENT_COUNT
                        * TEXT_WIDTH_RATIO + TEXT_LEFT_POSITION
                : 0.5f;

        int line = row;
        if (line > 7) {
            line -= 17;
        } else if (mode == ROLL_UP) {
            line -= channel - 1;
        }

        Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;
        return new CaptionCue(
                cueString,
                alignment,
                null,
                null,
                line,
                1,
                Integer.MIN_VALUE,
                position,
                justification,
                Integer.MIN_VALUE,
                -3.4028235E38F,
                -3.4028235E38F,
                -3.4028235E38F,
                false,
                -16777216,
                Integer.MIN_VALUE,
                0.0F,
                0
        );
    }
    /**
     * One pass over the markers keeps an open start for underline, italic and color. A style
     * becomes a span when a later run turns it off or changes color. Anything still open is closed
     * at the end of text.
     */
    public SpannableString buildText() {
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        int length = ssb.length();
        int underlineStart = -1;
        int italicStart = -1;
        int color = -1;
        int nextColor = -1;
        int colorStart = 0;
        boolean italic = false;

        int i = 0;
        while (i < spans.size()) {
            StyleMarker style = spans.get(i);
            boolean underline = style.underline;
            int styleId = style.style;
            // Style 8 keeps italic and color as they were; 7 turns italic on and keeps the color;
            // any other id turns italic off and takes its color from ColorTable.COLORS.
            if (styleId != STYLE_UNCHANGED) {
                italic = styleId == STYLE_ITALIC;
                if (styleId != STYLE_ITALIC) {
                    nextColor = ColorTable.COLORS[styleId];
                }
            }
            int start = style.start;
            i++;
            int next = i < spans.size()
                    ? spans.get(i).start
                    : length;
            // A run of zero length is skipped, but the italic and color it chose were already
            // recorded and carry into the next run; its underline flag does not.
            if (start == next) {
                continue;
            }
            if (underlineStart != -1 && !underline) {
                ssb.setSpan(new UnderlineSpan(),
                        underlineStart,
                        start,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                underlineStart = -1;
            } else if (underlineStart == -1 && underline) {
                underlineStart = start;
            }
            if (italicStart != -1 && !italic) {
                ssb.setSpan(new StyleSpan(Typeface.ITALIC),
                        italicStart,
                        start,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                italicStart = -1;
            } else if (italicStart == -1 && italic) {
                italicStart = start;
            }
            if (nextColor != color) {
                if (color != -1) {
                    ssb.setSpan(new ForegroundColorSpan(color),
                            colorStart,
                            start,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                color = nextColor;
                colorStart = start;
            }
        }
        if (underlineStart != -1 && underlineStart != length) {
            ssb.setSpan(new UnderlineSpan(), underlineStart, length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (italicStart != -1 && italicStart != length) {
            ssb.setSpan(new StyleSpan(Typeface.ITALIC), italicStart, length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (colorStart != length && color != -1) {
            ssb.setSpan(new ForegroundColorSpan(color), colorStart, length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return new SpannableString(ssb);
    }
    public boolean isEmpty() {
        return spans.isEmpty()
                && lines.isEmpty()
                && text.length() == 0;
    }
}
