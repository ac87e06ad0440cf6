/*
 * Holds five audio settings as ints and turns them into a platform AudioAttributes on first use,
 * keeping that object in platform. equals and hashCode compare only the five ints, so the cached
 * object never affects equality.
 */
package unnamed;

import android.media.AudioAttributes;
import android.os.Build;

/**
 * Audio attributes of the player: content type, flags, usage, capture policy and spatialization
 * behaviour, with the platform AudioAttributes built from them once.
 */
public final class PlayerConfig2 {
    /** Unknown content, no flags, media usage, capture by all, automatic spatialization. */
    public static final PlayerConfig2 DEFAULT = new PlayerConfig2(0, 0, 1, 1, 0);

    public final int contentType;
    public final int flags;
    public final int usage;
    public final int allowedCapturePolicy;
    public final int spatializationBehavior;
    /**
     * Null until toPlatform first runs; later calls return the same object.
     */
    private AudioAttributes platform;

    public PlayerConfig2(int contentType, int flags, int usage, int allowedCapturePolicy, int spatializationBehavior) {
        this.contentType = contentType;
        this.flags = flags;
        this.usage = usage;
        this.allowedCapturePolicy = allowedCapturePolicy;
        this.spatializationBehavior = spatializationBehavior;
    }

    public final AudioAttributes toPlatform() {
        if (this.platform == null) {
            AudioAttributes.Builder builder = new AudioAttributes.Builder().setContentType(this.contentType).setFlags(this.flags).setUsage(this.usage);
            // setAllowedCapturePolicy needs API 29 and setSpatializationBehavior API 32; on older
            // devices those settings are left out of the attributes.
            if (Build.VERSION.SDK_INT >= 29) {
                builder.setAllowedCapturePolicy(this.allowedCapturePolicy);
            }
            if (Build.VERSION.SDK_INT >= 32) {
                builder.setSpatializationBehavior(this.spatializationBehavior);
            }
            this.platform = builder.build();
        }
        return this.platform;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PlayerConfig2)) {
            return false;
        }
        PlayerConfig2 other = (PlayerConfig2) obj;
        // Compares the same five ints that hashCode folds, so equal configs hash alike.
        return this.contentType == other.contentType && this.flags == other.flags && this.usage == other.usage && this.allowedCapturePolicy == other.allowedCapturePolicy && this.spatializationBehavior == other.spatializationBehavior;
    }

    @Override
    public final int hashCode() {
        // Folds the ints in declaration order, starting from 17 * 31 = 527: DEFAULT gives ((((527
        // + 0) * 31 + 0) * 31 + 1) * 31 + 1) * 31 + 0 = 486696559.
        return ((((527 + this.contentType) * 31 + this.flags) * 31 + this.usage) * 31 + this.allowedCapturePolicy) * 31 + this.spatializationBehavior;
    }
}
