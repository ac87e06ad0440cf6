package androidx.media3.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;

import java.util.Collections;
import java.util.List;

import unnamed.CaptionCue;
import unnamed.Cue;

/**
 * The project's own subtitle view: it draws the project's cues (Cue, or the CaptionCue that a Cue
 * holds) over the video. Text cues are drawn with an outline, centred at their position (half
 * way across by default) and at their line (as a fraction of the height, else near the bottom);
 * bitmap cues fill their size at their position and line.
 */
public final class SubtitleView extends View {
    /** Text height as a fraction of the view's height, when a cue does not give its own. */
    public static final float DEFAULT_TEXT_SIZE_FRACTION = 0.0533f;

    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private List cues = Collections.EMPTY_LIST;

    public SubtitleView(Context context) {
        super(context);
        this.textPaint.setColor(Color.WHITE);
    }

    /** Shows these cues in place of the ones before; null or empty clears the view. */
    public void setCues(List cues) {
        this.cues = cues != null ? cues : Collections.EMPTY_LIST;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }
        // Cues without a line of their own stack up from the bottom, the last one lowest.
        float bottom = getPaddingTop() + height * 0.92f;
        for (int i = this.cues.size() - 1; i >= 0; i--) {
            Object item = this.cues.get(i);
            CaptionCue cue = item instanceof Cue ? ((Cue) item).cue : item instanceof CaptionCue ? (CaptionCue) item : null;
            if (cue == null) {
                continue;
            }
            if (cue.bitmap != null) {
                drawBitmap(canvas, cue, width, height);
            } else if (cue.text != null && cue.text.length() > 0) {
                bottom = drawText(canvas, cue, width, height, bottom);
            }
        }
    }

    private void drawBitmap(Canvas canvas, CaptionCue cue, int width, int height) {
        Bitmap bitmap = cue.bitmap;
        float size = cue.size != -3.4028235E38f ? cue.size : 0.5f;
        float cueWidth = width * size;
        float cueHeight = cue.bitmapHeight != -3.4028235E38f ? height * cue.bitmapHeight : cueWidth * bitmap.getHeight() / bitmap.getWidth();
        float x = getPaddingLeft() + width * (cue.position != -3.4028235E38f ? cue.position : 0.5f) - cueWidth / 2;
        float y = getPaddingTop() + height * (cue.line != -3.4028235E38f ? cue.line : 0.85f) - cueHeight;
        canvas.drawBitmap(bitmap, null, new RectF(x, y, x + cueWidth, y + cueHeight), this.bitmapPaint);
    }

    private float drawText(Canvas canvas, CaptionCue cue, int width, int height, float bottom) {
        float textSize = cue.textSize != -3.4028235E38f && cue.textSizeType == 1 ? height * cue.textSize : height * DEFAULT_TEXT_SIZE_FRACTION;
        this.textPaint.setTextSize(Math.max(1f, textSize));
        int layoutWidth = (int) (width * (cue.size != -3.4028235E38f ? cue.size : 0.9f));
        Layout.Alignment alignment = cue.textAlignment != null ? cue.textAlignment : Layout.Alignment.ALIGN_CENTER;
        StaticLayout layout = new StaticLayout(cue.text, this.textPaint, Math.max(1, layoutWidth), alignment, 1f, 0f, false);
        float x = getPaddingLeft() + width * (cue.position != -3.4028235E38f ? cue.position : 0.5f) - layoutWidth / 2f;
        x = Math.max(getPaddingLeft(), Math.min(x, getPaddingLeft() + width - layoutWidth));
        float top;
        if (cue.line != -3.4028235E38f && cue.lineType == 0) {
            top = getPaddingTop() + height * cue.line;
        } else {
            top = bottom - layout.getHeight();
            bottom = top;
        }
        canvas.save();
        canvas.translate(x, top);
        // An outline keeps white text readable on light pictures.
        this.textPaint.setStyle(Paint.Style.STROKE);
        this.textPaint.setStrokeWidth(textSize / 8);
        this.textPaint.setColor(Color.BLACK);
        layout.draw(canvas);
        this.textPaint.setStyle(Paint.Style.FILL);
        this.textPaint.setColor(Color.WHITE);
        layout.draw(canvas);
        canvas.restore();
        return bottom;
    }
}
