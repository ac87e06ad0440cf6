/*
 * Paints a string along an Android Path using the renderer's current fill and stroke paints. It
 * advances currentX after each piece so that successive pieces follow one another along the path.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Path;

public final class TextOnPathPainter extends TextOnPathBase {
    public final Path path;
    public final SvgRenderer painterHolder;

    public TextOnPathPainter(final SvgRenderer painterHolder, final Path path, final float n) {
        super(painterHolder, n, 0.0f);
        this.painterHolder = painterHolder;
        this.path = path;
    }

    @Override
    public final void renderText(final String s) {
        final SvgRenderer painterHolder = this.painterHolder;
        if (painterHolder.isVisible()) {
            final RenderState paintHolder = painterHolder.state;
            if (paintHolder.hasFill) {
                // drawTextOnPath uses currentX as the distance along the path and currentY as the
                // offset perpendicular to it.
                painterHolder.canvas.drawTextOnPath(s, this.path, this.currentX, this.currentY, paintHolder.fillPaint);
            }
            final RenderState paintHolder2 = painterHolder.state;
            if (paintHolder2.hasStroke) {
                painterHolder.canvas.drawTextOnPath(s, this.path, this.currentX, this.currentY, paintHolder2.strokePaint);
            }
        }
        // The advance happens even when nothing is drawn, and always uses the fill paint's width,
        // so hidden text still moves later text along.
        this.currentX += painterHolder.state.fillPaint.measureText(s);
    }
}
