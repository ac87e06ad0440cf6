/*
 * Gives the display label of one danmaku setting stored in SharedPreferences. The stored value's
 * position in watch picks the label at the same position in labels, and an unlisted value falls
 * back to text built from the number.
 */
package unnamed;

import android.content.SharedPreferences;

import java.util.List;

public final class DanmakuLabelSupplier implements Task {
    public final List labels;
    /**
     * Chosen by constructor argument order: (labels, watch, prefs) gives 0 for danmaku_area, and
     * (prefs, labels, watch) gives 1 for danmaku_offset.
     */
    public final byte type;
    public final SharedPreferences values;
    public final List watch;

    public DanmakuLabelSupplier(SharedPreferences sharedPreferences, List list, List list2) {
        this.type = (byte) 1;
        this.values = sharedPreferences;
        this.labels = list;
        this.watch = list2;
    }

    public DanmakuLabelSupplier(List list, List list2, SharedPreferences sharedPreferences) {
        this.type = (byte) 0;
        this.labels = list;
        this.watch = list2;
        this.values = sharedPreferences;
    }

    @Override
    public final Object run() {
        switch (this.type) {
            case 0: {
                // indexOf gives -1 for an unlisted value, and getOrNull then returns null; watch
                // [0.25, 0.5] with labels [a, b] and an area of 0.5 gives b.
                String str = (String) kotlin.collections.CollectionsKt.getOrNull(this.labels,
                        this.watch.indexOf(this.values.getFloat("danmaku_area", 0.5f)));
                if (str == null) {
                    return StringFormat.g("%", ((int) (this.values.getFloat("danmaku_area", 0.5f) * 100)));
                }
                return str;
            }
            default: {
                int i = this.values.getInt("danmaku_offset", 0);
                String str = (String) kotlin.collections.CollectionsKt.getOrNull(this.labels, this.watch.indexOf(i));
                if (str == null) {
                    // The offset is in milliseconds: 1500 shows as 1.5 秒.
                    return (i / 1000.0f) + " 秒";
                }
                return str;
            }
        }
    }
}
