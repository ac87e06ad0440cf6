package unnamed;

import android.os.Build;
import android.os.Trace;

/**
 * System trace sections. Whether tracing is on can only be asked from API 29; before that
 * sections are not opened.
 */
public abstract class Tracing {
    public static boolean isEnabled() {
        return Build.VERSION.SDK_INT >= 29 && Trace.isEnabled();
    }

    public static void beginSection(String name) {
        // Section names are limited to 127 characters by the platform.
        Trace.beginSection(name.length() > 127 ? name.substring(0, 127) : name);
    }
}
