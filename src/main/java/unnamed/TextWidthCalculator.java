/*
 * Measures text with the renderer's fill paint instead of drawing it.
 */
package unnamed;

// 把每段字符串的 Paint 绘制宽度累加到 width 字段
public final class TextWidthCalculator extends TextOnPathBase {

    public final SvgRenderer paintHolder;
    public float width;

    public TextWidthCalculator(SvgRenderer measureHolder) {
        super(measureHolder, 0.0f, 0.0f);
        this.paintHolder = measureHolder;
        this.width = 0.0f;
    }

    @Override
    public final void renderText(String measureResult) {
        // Widths accumulate across calls, e.g. 10.5 then 4.0 gives 14.5; nothing here resets
        // width.
        this.width = this.paintHolder.state.fillPaint.measureText(measureResult) + this.width;
    }
}
