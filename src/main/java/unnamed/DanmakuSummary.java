/*
 * Builds a display summary for one danmaku preference, picked by kind: the line limit, the text
 * size in sp, or the opacity as a percentage.
 */
package unnamed;

import android.content.SharedPreferences;

public final class DanmakuSummary implements Task {
    public final byte kind;
    public final SharedPreferences preferences;

    public DanmakuSummary(SharedPreferences sharedPreferences, byte b) {
        this.kind = b;
        this.preferences = sharedPreferences;
    }

    @Override // unnamed.Task
    public final Object run() {
        // Kind 0 reads density with default 6. Kind 1 truncates the size, so 20.7 gives "20 sp".
        // Any other kind scales alpha, so a stored 0.5 gives "50%".
        switch (this.kind) {
            case 0:
                return "最多 " + this.preferences.getInt("danmaku_density", 6) + " 行";
            case 1:
                return (int) this.preferences.getFloat("danmaku_size", 20.0f) + " sp";
            default:
                return (int) (this.preferences.getFloat("danmaku_alpha", 0.8f) * 100.0f) + "%";
        }
    }
}
