package unnamed;

import android.graphics.Paint;

/**
 * What the SVG renderer draws with at one level of the tree: the computed style, the fill and
 * stroke paints made from it (hasFill/hasStroke say whether they draw), and the viewport and
 * viewBox that percentages refer to.
 */
public final class RenderState {
    public SvgStyle style;
    public boolean hasFill;
    public boolean hasStroke;
    public final Paint fillPaint;
    public final Paint strokePaint;
    public RectBox viewPort;
    public RectBox viewBox;
    public boolean spacePreserve;

    public RenderState() {
        this.fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
        this.fillPaint.setStyle(Paint.Style.FILL);
        this.strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.style = SvgStyle.defaults();
    }

    public RenderState(RenderState other) {
        this.style = other.style.clone();
        this.hasFill = other.hasFill;
        this.hasStroke = other.hasStroke;
        this.fillPaint = new Paint(other.fillPaint);
        this.strokePaint = new Paint(other.strokePaint);
        this.viewPort = other.viewPort != null ? new RectBox(other.viewPort) : null;
        this.viewBox = other.viewBox != null ? new RectBox(other.viewBox) : null;
        this.spacePreserve = other.spacePreserve;
    }
}
