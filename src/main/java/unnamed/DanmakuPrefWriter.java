/*
 * Callback that receives an index into a list of options and stores the option at that index as a
 * danmaku preference. The kind byte picks the key and value type: 0 alpha and 1 area as floats, 2
 * density and 3 offset as ints, anything else size as a float.
 */
package unnamed;

import kotlin.Unit;
import android.content.SharedPreferences;

import java.util.List;

public final class DanmakuPrefWriter implements Callback2 {
    public final byte kind;
    public final SharedPreferences prefs;
    public final List values;

    @Override
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        // The argument must be an Integer within the list's bounds; with values [0.5, 0.75, 1.0]
        // and kind 0, index 2 stores 1.0 under "danmaku_alpha", while index 3 throws
        // IndexOutOfBoundsException.
        int intValue = ((Integer) obj).intValue();
        switch (this.kind) {
            case 0:
                this.prefs.getClass();
                SharedPreferences.Editor putFloat = this.prefs.edit().putFloat("danmaku_alpha", ((Number) this.values.get(intValue)).floatValue());
                // apply writes to disk in the background, so the value is visible in memory at
                // once without blocking the caller.
                putFloat.apply();
                return unit;
            case 1:
                this.prefs.getClass();
                SharedPreferences.Editor putFloat2 = this.prefs.edit().putFloat("danmaku_area", ((Number) this.values.get(intValue)).floatValue());
                putFloat2.apply();
                return unit;
            case 2:
                this.prefs.getClass();
                SharedPreferences.Editor putInt = this.prefs.edit().putInt("danmaku_density", ((Number) this.values.get(intValue)).intValue());
                putInt.apply();
                return unit;
            case 3:
                this.prefs.getClass();
                SharedPreferences.Editor putInt2 = this.prefs.edit().putInt("danmaku_offset", ((Number) this.values.get(intValue)).intValue());
                putInt2.apply();
                return unit;
            default:
                this.prefs.getClass();
                SharedPreferences.Editor putFloat3 = this.prefs.edit().putFloat("danmaku_size", ((Number) this.values.get(intValue)).floatValue());
                putFloat3.apply();
                return unit;
        }
    }

    public DanmakuPrefWriter(byte b, SharedPreferences sharedPreferences, List list) {
        this.kind = b;
        this.prefs = sharedPreferences;
        this.values = list;
    }
}
