/*
 * Finds which entry of options matches a stored danmaku preference chosen by valueType, returning
 * that index as an Integer, or -1 when the stored value is not in the list.
 */
package unnamed;

import android.content.SharedPreferences;

import java.util.List;

public final class SettingIndexer implements Task {
    public final byte valueType;
    public final List options;
    public final SharedPreferences preferences;

    public SettingIndexer(byte b, SharedPreferences sharedPreferences, List list) {
        this.valueType = b;
        this.options = list;
        this.preferences = sharedPreferences;
    }

    @Override
    public final Object run() {
        int i;
        switch (this.valueType) {
            // Each key is read with its own default and boxed as Float or Integer; indexOf uses
            // equals, so options must hold that boxed type, e.g. with nothing stored and options
            // [0.5f, 0.8f, 1.0f] this case returns 1.
            case 0:
                i = this.options.indexOf(Float.valueOf(this.preferences.getFloat("danmaku_alpha", 0.8f)));
                break;
            case 1:
                i = this.options.indexOf(Float.valueOf(this.preferences.getFloat("danmaku_area", 0.5f)));
                break;
            case 2:
                i = this.options.indexOf(Integer.valueOf(this.preferences.getInt("danmaku_density", 6)));
                break;
            case 3:
                i = this.options.indexOf(Integer.valueOf(this.preferences.getInt("danmaku_offset", 0)));
                break;
            // Any other valueType reads danmaku_size.
            default:
                i = this.options.indexOf(Float.valueOf(this.preferences.getFloat("danmaku_size", 20.0f)));
                break;
        }
        return Integer.valueOf(i);
    }
}
