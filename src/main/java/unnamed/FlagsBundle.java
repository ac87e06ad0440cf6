/*
 * A Rating that holds an optional boolean: hasSetting tells whether a value was given and setting
 * holds it. toBundle writes type tag 3 and both flags, and equals and hashCode cover the same two
 * flags.
 */
package unnamed;

import android.os.Bundle;

import java.util.Objects;

public final class FlagsBundle extends Rating {
    public final boolean hasSetting;
    public final boolean setting;

    public static final String hasSettingKey;
    public static final String settingKey;

    static {
        String version = EngineUtil.a;
        // Base 36 of 1 and 2 gives the short keys "1" and "2".
        hasSettingKey = Integer.toString(1, 36);
        settingKey = Integer.toString(2, 36);
    }

    /**
     * Even new FlagsBundle(false) counts as rated, unlike the no-argument constructor.
     */
    public FlagsBundle(boolean value) {
        this.hasSetting = true;
        this.setting = value;
    }

    /**
     * Means no setting; isRated() reports false and setting stays false.
     */
    public FlagsBundle() {
        this.hasSetting = false;
        this.setting = false;
    }

    @Override
    public final boolean isRated() {
        return this.hasSetting;
    }

    @Override
    public final Bundle toBundle() {
        Bundle bundle = new Bundle();
        // Tag 3 under Rating.TYPE_KEY marks the bundle as this type.
        bundle.putInt(Rating.TYPE_KEY, 3);
        bundle.putBoolean(hasSettingKey, this.hasSetting);
        bundle.putBoolean(settingKey, this.setting);
        return bundle;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof FlagsBundle) {
            FlagsBundle other = (FlagsBundle) obj;
            // Comparing hasSetting too keeps a rated false apart from the unrated instance, whose
            // setting is also false.
            return this.setting == other.setting
                    && this.hasSetting == other.hasSetting;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(this.hasSetting, this.setting);
    }
}
