package unnamed;

import android.graphics.Canvas;

/**
 * Draws SVG text runs one after another from (currentX, currentY) with the renderer's current
 * fill and stroke paints, moving currentX past each run. Subclasses draw elsewhere (along a path)
 * or only measure.
 */
public class TextOnPathBase {
    public final SvgRenderer renderer;
    public float currentX;
    public float currentY;

    public TextOnPathBase(SvgRenderer renderer, float x, float y) {
        this.renderer = renderer;
        this.currentX = x;
        this.currentY = y;
    }

    public void renderText(String text) {
        SvgRenderer renderer = this.renderer;
        if (renderer.isVisible()) {
            RenderState state = renderer.state;
            // Fill first, so the stroke lies on top.
            if (state.hasFill) {
                renderer.canvas.drawText(text, this.currentX, this.currentY, state.fillPaint);
            }
            if (state.hasStroke) {
                renderer.canvas.drawText(text, this.currentX, this.currentY, state.strokePaint);
            }
        }
        this.currentX += renderer.state.fillPaint.measureText(text);
    }
}
