package unnamed;

// 把每段字符串的 Paint 绘制宽度累加到 width 字段
public final class TextWidthCalculator extends CommonUtils {

    public final CacheStore paintHolder;
    public float width;

    public TextWidthCalculator(CacheStore measureHolder) {
        this.paintHolder = measureHolder;
        this.width = 0.0f;
    }

    @Override
    public final void deliver(String measureResult) {
        // Widths accumulate and are never reset, so reusing an instance sums across all earlier
        // calls.
        this.width = ((PaintHolder) this.paintHolder.holder).paint.measureText(measureResult) + this.width;
    }
}
