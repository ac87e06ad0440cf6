/*
 * Draws a set of line icons by name into a 24-by-24 unit grid that is scaled to fit and centered
 * inside the view's padded area. onDraw matches the kind string to a series of Canvas calls that
 * all use the single strokePaint, which it reconfigures on every pass. drawPolyline turns flat
 * coordinate lists into connected lines through the shared path field. setKind and setTint change
 * what is drawn and request a redraw only when the new value differs. Any name that matches no
 * branch falls back to a rounded square with a bar.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.view.View;

import java.util.Arrays;

public final class IconView extends View {
    /**
     * Name of the icon that onDraw matches; assigning the field directly, unlike setKind, does not
     * call invalidate, so the old icon stays on screen until something else redraws the view.
     */
    public String kind;
    /**
     * ARGB color applied to strokePaint at the start of every onDraw; writing the field directly
     * skips invalidate just as with kind.
     */
    public int tint;
    /**
     * Shared by every branch, and branches change its style, width, color and text settings, so
     * onDraw resets color, width, style, cap and join before each icon to keep one draw's settings
     * from carrying into the next.
     */
    public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // Single reusable path for polylines and the heart and play shapes.
    public final Path path = new Path();
    /**
     * Created once per view and applied only for the numbered rewind and forward labels.
     */
    public final Typeface typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL);

    public IconView(Context context, String kind, int tint) {
        super(context);
        this.kind = kind;
        this.tint = tint;
    }

    /**
     * Joins the points as consecutive (x, y) pairs, so the array needs an even length of at least
     * two: an odd length reads past the end at points[i + 1] and an empty one fails at points[0].
     * Closed shapes repeat their first pair at the end, as the headphone cups do with 4,12 and
     * 16,12. It resets and overwrites the view's path, the same object the heart and play branches
     * build into.
     */
    public static final void drawPolyline(IconView view, Canvas canvas, Paint paint, float... points) {
        Path path = view.path;
        path.reset();
        path.moveTo(points[0], points[1]);
        for (int i = 2; i < points.length; i += 2) {
            path.lineTo(points[i], points[i + 1]);
        }
        canvas.drawPath(path, paint);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Padded content size, clamped at zero so padding larger than the view counts as empty.
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        if (w < 0) w = 0;
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (h < 0) h = 0;
        // Returning before canvas.save keeps that save and the final restore balanced.
        if (w == 0 || h == 0) return;

        // Fits the 24-unit grid into the shorter side and centers it on the longer one: for a 100
        // by 60 view with no padding, size is 60, scale is 2.5, and the grid shifts 20 right and 0
        // down, so it spans x 20 to 80.
        int size = Math.min(w, h);
        float scale = size / 24f;
        canvas.save();
        canvas.translate(
                getPaddingLeft() + (w - 24f * scale) / 2f,
                getPaddingTop() + (h - 24f * scale) / 2f
        );
        // Everything below is in grid units, stroke width included: 1.7 units becomes 4.25 pixels
        // at scale 2.5.
        canvas.scale(scale, scale);

        int color = tint;
        Paint paint = strokePaint;
        paint.setColor(color);
        paint.setStrokeWidth(1.7f);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);

        // Each name selects one branch, and only the first matching branch draws.
        if (Equality.areEqual(kind, "headphones")) {
            canvas.drawArc(4f, 3f, 20f, 21f, 180f, 180f, false, paint);
            drawPolyline(this, canvas, paint, 4f, 12f, 4f, 19f, 8f, 19f, 8f, 12f, 4f, 12f);
            drawPolyline(this, canvas, paint, 16f, 12f, 16f, 19f, 20f, 19f, 20f, 12f, 16f, 12f);
        } else if (Equality.areEqual(kind, "radio")) {
            canvas.drawRoundRect(3f, 8f, 21f, 21f, 3f, 3f, paint);
            canvas.drawLine(5f, 8f, 18f, 3f, paint);
            canvas.drawCircle(8f, 14.5f, 2.5f, paint);
            canvas.drawLine(14f, 12f, 18f, 12f, paint);
            canvas.drawLine(14f, 16f, 18f, 16f, paint);
        } else if (Equality.areEqual(kind, "telegram")) {
            drawPolyline(this, canvas, paint, 2f, 10f, 22f, 3f, 18f, 21f, 11f, 15f, 7f, 18f, 8f, 13f, 18f, 7f);
            drawPolyline(this, canvas, paint, 8f, 13f, 11f, 15f);
        } else if (Equality.areEqual(kind, "down")) {
            drawPolyline(this, canvas, paint, 6f, 9f, 12f, 15f, 18f, 9f);
        } else if (Equality.areEqual(kind, "download")) {
            canvas.drawLine(12f, 3f, 12f, 15f, paint);
            drawPolyline(this, canvas, paint, 7f, 10f, 12f, 15f, 17f, 10f);
            drawPolyline(this, canvas, paint, 4f, 16f, 4f, 21f, 20f, 21f, 20f, 16f);
        } else if (Equality.areEqual(kind, "appearance")) {
            drawPolyline(this, canvas, paint, 4f, 9f, 8f, 2f, 12f, 9f, 4f, 9f);
            canvas.drawRect(3f, 14f, 10f, 21f, paint);
            canvas.drawCircle(18f, 17.5f, 3.5f, paint);
        } else if (Equality.areEqual(kind, "cache")) {
            canvas.drawOval(3f, 3f, 21f, 9f, paint);
            drawPolyline(this, canvas, paint, 3f, 6f, 3f, 18f);
            drawPolyline(this, canvas, paint, 21f, 6f, 21f, 18f);
            canvas.drawArc(3f, 9f, 21f, 15f, 0f, 180f, false, paint);
            canvas.drawArc(3f, 15f, 21f, 21f, 0f, 180f, false, paint);
        } else if (Equality.areEqual(kind, "history")) {
            canvas.drawArc(4f, 3f, 22f, 21f, -135f, 310f, false, paint);
            drawPolyline(this, canvas, paint, 2f, 4f, 2f, 10f, 8f, 10f);
            drawPolyline(this, canvas, paint, 13f, 7f, 13f, 12f, 17f, 14f);
        } else if (Equality.areEqual(kind, "layers")) {
            drawPolyline(this, canvas, paint, 3f, 8f, 12f, 3f, 21f, 8f, 12f, 13f, 3f, 8f);
            drawPolyline(this, canvas, paint, 3f, 12f, 12f, 17f, 21f, 12f);
            drawPolyline(this, canvas, paint, 3f, 16f, 12f, 21f, 21f, 16f);
        } else if (Equality.areEqual(kind, "json")) {
            drawPolyline(this, canvas, paint, 8f, 3f, 6f, 3f, 6f, 9f, 3f, 12f, 6f, 15f, 6f, 21f, 8f, 21f);
            drawPolyline(this, canvas, paint, 16f, 3f, 18f, 3f, 18f, 9f, 21f, 12f, 18f, 15f, 18f, 21f, 16f, 21f);
            canvas.drawCircle(12f, 9f, 0.6f, paint);
            canvas.drawCircle(12f, 15f, 0.6f, paint);
        } else if (Equality.areEqual(kind, "code")) {
            drawPolyline(this, canvas, paint, 7f, 6f, 2f, 12f, 7f, 18f);
            drawPolyline(this, canvas, paint, 17f, 6f, 22f, 12f, 17f, 18f);
            canvas.drawLine(14f, 3f, 10f, 21f, paint);
        } else if (Equality.areEqual(kind, "files")) {
            drawPolyline(this, canvas, paint, 8f, 2f, 17f, 2f, 21f, 6f, 21f, 19f, 8f, 19f, 8f, 2f);
            drawPolyline(this, canvas, paint, 17f, 2f, 17f, 6f, 21f, 6f);
            drawPolyline(this, canvas, paint, 4f, 6f, 4f, 22f, 17f, 22f);
            canvas.drawLine(11f, 10f, 18f, 10f, paint);
            canvas.drawLine(11f, 14f, 16f, 14f, paint);
        } else if (Equality.areEqual(kind, "info")) {
            canvas.drawCircle(12f, 12f, 9f, paint);
            canvas.drawLine(12f, 11f, 12f, 17f, paint);
            // A 0.6-radius circle stroked at 1.7 units is wider than it is hollow, so it shows as
            // a solid dot.
            canvas.drawCircle(12f, 7f, 0.6f, paint);
        } else if (Equality.areEqual(kind, "pages")) {
            canvas.drawRoundRect(5f, 7f, 21f, 21f, 3f, 3f, paint);
            canvas.drawLine(7f, 4f, 19f, 4f, paint);
            canvas.drawLine(9f, 1f, 17f, 1f, paint);
            // The circle is filled in the tint. The plus on top is then drawn in a color picked by
            // MediaUtils.lightTheme, so it contrasts with the badge rather than the tint.
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(5f, 18f, 5f, paint);
            paint.setColor(MediaUtils.lightTheme ? 0xFFF5F6F8 : 0xFF0F1216);
            // Back to stroke so the two lines form the plus; the changed color stays until the
            // next onDraw resets it.
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawLine(5f, 15.5f, 5f, 20.5f, paint);
            canvas.drawLine(2.5f, 18f, 7.5f, 18f, paint);
        } else if (Equality.areEqual(kind, "home")) {
            drawPolyline(this, canvas, paint, 3f, 11f, 12f, 3f, 21f, 11f);
            drawPolyline(this, canvas, paint, 5f, 10f, 5f, 21f, 19f, 21f, 19f, 10f);
            drawPolyline(this, canvas, paint, 9f, 21f, 9f, 14f, 15f, 14f, 15f, 21f);
        } else if (Equality.areEqual(kind, "back")) {
            drawPolyline(this, canvas, paint, 14f, 5f, 7f, 12f, 14f, 19f);
        } else if (Equality.areEqual(kind, "check")) {
            drawPolyline(this, canvas, paint, 4f, 12f, 9.5f, 17.5f, 20f, 6.5f);
        } else if (Equality.areEqual(kind, "chevron")) {
            drawPolyline(this, canvas, paint, 9f, 6f, 15f, 12f, 9f, 18f);
        } else if (Equality.areEqual(kind, "plus")) {
            canvas.drawLine(12f, 5f, 12f, 19f, paint);
            canvas.drawLine(5f, 12f, 19f, 12f, paint);
        } else if (Equality.areEqual(kind, "minus")) {
            canvas.drawLine(5f, 12f, 19f, 12f, paint);
        } else if (Equality.areEqual(kind, "pip")) {
            canvas.drawRoundRect(2.5f, 4.5f, 21.5f, 19.5f, 2f, 2f, paint);
            canvas.drawRoundRect(12f, 11f, 18.5f, 16.5f, 1f, 1f, paint);
        } else if (Equality.areEqual(kind, "danmaku")) {
            canvas.drawRoundRect(2.5f, 5f, 21.5f, 19f, 2.5f, 2.5f, paint);
            canvas.drawLine(6f, 9.5f, 14f, 9.5f, paint);
            canvas.drawLine(10f, 14.5f, 18f, 14.5f, paint);
        } else if (Equality.areEqual(kind, "fast-forward") || Equality.areEqual(kind, "rewind")) {
            // Rewind is the fast-forward shape mirrored about the grid's vertical center line x =
            // 12; the save and restore keep the mirror inside this branch.
            canvas.save();
            if (Equality.areEqual(kind, "rewind")) {
                canvas.scale(-1f, 1f, 12f, 12f);
            }
            paint.setStyle(Paint.Style.FILL);
            // With FILL style each closed polyline becomes a solid triangle.
            drawPolyline(this, canvas, paint, 3f, 5.5f, 12f, 12f, 3f, 18.5f, 3f, 5.5f);
            drawPolyline(this, canvas, paint, 12f, 5.5f, 21f, 12f, 12f, 18.5f, 12f, 5.5f);
            canvas.restore();
        } else if (Equality.areEqual(kind, "search")) {
            canvas.drawCircle(10.5f, 10.5f, 6f, paint);
            canvas.drawLine(15f, 15f, 20f, 20f, paint);
        } else if (Equality.areEqual(kind, "grid")) {
            // Four 6-unit squares with top-left corners at (4,4), (4,14), (14,4) and (14,14).
            for (float x : Arrays.asList(4f, 14f)) {
                for (float y : Arrays.asList(4f, 14f)) {
                    canvas.drawRoundRect(x, y, x + 6f, y + 6f, 1.5f, 1.5f, paint);
                }
            }
        } else if (Equality.areEqual(kind, "heart")) {
            // Built directly in the shared path rather than through drawPolyline because the
            // outline needs cubic curves; reset clears whatever the previous shape left there.
            path.reset();
            path.moveTo(12f, 20f);
            path.cubicTo(-3f, 10f, 4f, 0f, 12f, 7f);
            path.cubicTo(20f, 0f, 27f, 10f, 12f, 20f);
            canvas.drawPath(path, paint);
        } else if (Equality.areEqual(kind, "settings")) {
            drawPolyline(this, canvas, paint, 9.5f, 3f, 14.5f, 3f, 15.2f, 5.7f, 17f, 6.8f, 19.7f, 6.1f, 22f, 10f, 20f, 12f, 22f, 14f, 19.7f, 17.9f, 17f, 17.2f, 15.2f, 18.3f, 14.5f, 21f, 9.5f, 21f, 8.8f, 18.3f, 7f, 17.2f, 4.3f, 17.9f, 2f, 14f, 4f, 12f, 2f, 10f, 4.3f, 6.1f, 7f, 6.8f, 8.8f, 5.7f, 9.5f, 3f);
            canvas.drawCircle(12f, 12f, 3.2f, paint);
        } else if (Equality.areEqual(kind, "play")) {
            paint.setStyle(Paint.Style.FILL);
            path.reset();
            path.moveTo(9f, 5f);
            path.lineTo(19f, 12f);
            path.lineTo(9f, 19f);
            // close adds the third edge so the filled triangle is complete.
            path.close();
            canvas.drawPath(path, paint);
        } else if (Equality.areEqual(kind, "heart-filled")) {
            paint.setStyle(Paint.Style.FILL);
            path.reset();
            path.moveTo(12f, 20f);
            path.cubicTo(-3f, 11f, 2f, 0f, 12f, 7f);
            path.cubicTo(22f, 0f, 27f, 11f, 12f, 20f);
            canvas.drawPath(path, paint);
        } else if (Equality.areEqual(kind, "previous") || Equality.areEqual(kind, "next")) {
            canvas.save();
            // Same mirroring as rewind: next is the previous icon flipped around x = 12.
            if (Equality.areEqual(kind, "next")) {
                canvas.scale(-1f, 1f, 12f, 12f);
            }
            canvas.drawLine(6f, 5f, 6f, 19f, paint);
            drawPolyline(this, canvas, paint, 18f, 5f, 8f, 12f, 18f, 19f);
            canvas.restore();
        } else if (Equality.areEqual(kind, "seek-back") || Equality.areEqual(kind, "seek-forward")) {
            canvas.save();
            // seek-forward is seek-back flipped around x = 12.
            if (Equality.areEqual(kind, "seek-forward")) {
                canvas.scale(-1f, 1f, 12f, 12f);
            }
            drawPolyline(this, canvas, paint, 11f, 5f, 4f, 12f, 11f, 19f);
            drawPolyline(this, canvas, paint, 20f, 5f, 13f, 12f, 20f, 19f);
            canvas.restore();
        } else if (Equality.areEqual(kind, "episodes")) {
            // Rows sit at y 6, 12 and 18, each a small circle followed by a line.
            for (float y : Arrays.asList(5f, 11f, 17f)) {
                canvas.drawCircle(4f, y + 1f, 1f, paint);
                canvas.drawLine(8f, y + 1f, 20f, y + 1f, paint);
            }
        } else if (Equality.areEqual(kind, "pause")) {
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRoundRect(7f, 5f, 10.5f, 19f, 1f, 1f, paint);
            canvas.drawRoundRect(14f, 5f, 17.5f, 19f, 1f, 1f, paint);
        } else if (Equality.areEqual(kind, "close")) {
            canvas.drawLine(6f, 6f, 18f, 18f, paint);
            canvas.drawLine(18f, 6f, 6f, 18f, paint);
        } else if (Equality.areEqual(kind, "aspect")) {
            canvas.drawRoundRect(3f, 5f, 21f, 19f, 2f, 2f, paint);
            drawPolyline(this, canvas, paint, 6f, 10f, 6f, 8f, 10f, 8f);
            drawPolyline(this, canvas, paint, 18f, 14f, 18f, 16f, 14f, 16f);
        } else if (Equality.areEqual(kind, "rotate")) {
            canvas.drawRoundRect(8f, 4f, 16f, 20f, 1.5f, 1.5f, paint);
            canvas.drawArc(2f, 4f, 22f, 20f, 190f, 60f, false, paint);
            drawPolyline(this, canvas, paint, 2f, 7f, 2f, 11f, 6f, 11f);
            canvas.drawArc(2f, 4f, 22f, 20f, 10f, 60f, false, paint);
            drawPolyline(this, canvas, paint, 22f, 17f, 22f, 13f, 18f, 13f);
        } else if (Equality.areEqual(kind, "speed")) {
            canvas.drawArc(3f, 4f, 21f, 22f, 160f, 220f, false, paint);
            canvas.drawLine(12f, 14f, 17f, 8f, paint);
            canvas.drawCircle(12f, 14f, 1.5f, paint);
        } else if (Equality.areEqual(kind, "lock") || Equality.areEqual(kind, "unlock")) {
            canvas.drawRoundRect(6f, 10f, 18f, 21f, 2f, 2f, paint);
            // The shackle arc spans x 7 to 17 when locked and shifts 3 units right to x 10 to 20
            // when unlocked, so it sits off-center above the body.
            canvas.drawArc(Equality.areEqual(kind, "lock") ? 7f : 10f, 2f, Equality.areEqual(kind, "lock") ? 17f : 20f, 16f, 180f, 180f, false, paint);
            canvas.drawLine(12f, 14f, 12f, 17f, paint);
        } else if (Arrays.asList("rewind5", "rewind10", "rewind15", "rewind30", "rewind60", "forward5", "forward10", "forward15", "forward30", "forward60").contains(kind)) {
            canvas.save();
            // Forward variants mirror the arrow about x = 12, but the text is drawn after restore,
            // so the digits are never mirrored.
            if (StringUtils.startsWith(kind, "forward", false)) {
                canvas.scale(-1f, 1f, 12f, 12f);
            }
            // Slightly thinner than the usual 1.7; the next onDraw sets 1.7 again.
            paint.setStrokeWidth(1.65f);
            canvas.drawArc(3.5f, 5f, 20.5f, 22f, -90f, -285f, false, paint);
            drawPolyline(this, canvas, paint, 11f, 1.5f, 7.5f, 5f, 11f, 8.5f);
            canvas.drawLine(7.5f, 5f, 12f, 5f, paint);
            canvas.restore();
            // Text is filled in the tint; typeface, size and alignment stay set on the paint,
            // which matters only here since no other branch draws text.
            paint.setStyle(Paint.Style.FILL);
            paint.setTypeface(typeface);
            paint.setTextSize(8f);
            paint.setTextAlign(Paint.Align.CENTER);
            // Keeps only the digit characters, so forward15 yields 15, drawn at size 8 centered on
            // x 12 with its baseline at y 17, all in grid units.
            StringBuilder digits = new StringBuilder();
            String str = kind;
            for (int i = 0; i < str.length(); i++) {
                char c = str.charAt(i);
                if (Character.isDigit(c)) digits.append(c);
            }
            canvas.drawText(digits.toString(), 12f, 17f, paint);
        } else if (Equality.areEqual(kind, "filter")) {
            canvas.drawLine(4f, 7f, 20f, 7f, paint);
            canvas.drawLine(4f, 17f, 20f, 17f, paint);
            canvas.drawCircle(9f, 7f, 2f, paint);
            canvas.drawCircle(15f, 17f, 2f, paint);
        } else if (Equality.areEqual(kind, "more")) {
            paint.setStyle(Paint.Style.FILL);
            for (float x : Arrays.asList(5f, 12f, 19f)) {
                canvas.drawCircle(x, 12f, 1.5f, paint);
            }
        } else if (Equality.areEqual(kind, "refresh")) {
            canvas.drawArc(5f, 5f, 19f, 19f, 40f, 290f, false, paint);
            drawPolyline(this, canvas, paint, 18f, 3f, 19f, 8f, 14f, 7f);
        } else if (Equality.areEqual(kind, "tv")) {
            canvas.drawRoundRect(3f, 6f, 21f, 19f, 3f, 3f, paint);
            drawPolyline(this, canvas, paint, 8f, 2f, 12f, 6f, 16f, 2f);
            canvas.drawLine(8f, 22f, 16f, 22f, paint);
        } else if (Equality.areEqual(kind, "alert")) {
            canvas.drawCircle(12f, 12f, 9f, paint);
            canvas.drawLine(12f, 7f, 12f, 13f, paint);
            // A 0.1-unit line with a round cap shows as a dot.
            canvas.drawLine(12f, 17f, 12f, 17.1f, paint);
        } else {
            // Reached by any kind that matched none of the names above.
            canvas.drawRoundRect(4f, 4f, 20f, 20f, 4f, 4f, paint);
            canvas.drawLine(8f, 12f, 16f, 12f, paint);
        }

        // Undoes the translate and scale applied at the start of the method.
        canvas.restore();
    }

    /**
     * Redraws only on a real change. value must not be null, because equals is called on it; a
     * null kind already stored is simply replaced when value is non-null.
     */
    public final void setKind(String value) {
        if (!value.equals(kind)) {
            kind = value;
            invalidate();
        }
    }

    /**
     * Compares the packed int color directly, so setting the same color again skips invalidate.
     */
    public final void setTint(int value) {
        if (tint != value) {
            tint = value;
            invalidate();
        }
    }
}
