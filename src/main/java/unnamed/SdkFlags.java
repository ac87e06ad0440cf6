/*
 * Picks, once when the class loads, an immutable set of integer flags based on the device's
 * Android API level: one set below 32 and a larger set otherwise.
 */
package unnamed;

import android.os.Build;

public abstract class SdkFlags {
    public static final ImmutableSet sdkFlags;

    static {
        ImmutableSet of;
        if (Build.VERSION.SDK_INT < 32) {
            of = ImmutableSet.i(4, 12, 252, 6396, 4);
        } else {
            of = ImmutableSet.l(12, 252, 6396, 4, 3145980, 82172, new Integer[]{737532, 9126140, 33904892, 202070268, 744444, 67108860, 743676, 3152124, 88316, 81980, 205215996, 3890172});
        }
        sdkFlags = of;
    }
}
