package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;
import android.widget.TextView;

/**
 * Draws an icon of size pixels in place of the one character that it spans, centred on the line,
 * with a gap after it when a label follows.
 */
public final class IconSpan extends ReplacementSpan {
    public final int size;
    public final String label;
    public final TextView view;
    public final IconView icon;

    public IconSpan(int size, String label, TextView view, IconView icon) {
        this.size = size;
        this.label = label;
        this.view = view;
        this.icon = icon;
    }

    private int gap() {
        return this.label.isEmpty() ? 0 : Math.round(this.size * 0.35f);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        if (fm != null) {
            Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
            fm.ascent = metrics.ascent;
            fm.descent = metrics.descent;
            fm.top = metrics.top;
            fm.bottom = metrics.bottom;
        }
        return this.size + gap();
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        canvas.save();
        canvas.translate(x, top + (bottom - top - this.size) / 2f);
        this.icon.draw(canvas);
        canvas.restore();
    }
}
