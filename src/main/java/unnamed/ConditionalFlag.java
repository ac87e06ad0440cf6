/*
 * Each flag adds itself to a shared static registry when built. It is enabled when its key is in
 * KnownTypes.types, or on eng and userdebug builds when the key plus ":dev" is there.
 */
package unnamed;

import android.os.Build;

import java.util.HashSet;

public abstract class ConditionalFlag {
    public final String flagName;
    public final String featureKey;
    public static final HashSet registry = new HashSet();

    public ConditionalFlag(String str, String str2) {
        this.flagName = str;
        this.featureKey = str2;
        registry.add(this);
    }

    public boolean isSdkSupported() {
        return Build.VERSION.SDK_INT >= 33;
    }

    public boolean isEnabledForBuild() {
        HashSet enabledTypes = KnownTypes.types;
        // Other build types ignore the ":dev" key entirely.
        return enabledTypes.contains(this.featureKey) || (("eng".equals(Build.TYPE) || "userdebug".equals(Build.TYPE)) && enabledTypes.contains(this.featureKey.concat(":dev")));
    }
}
