package unnamed;

/**
 * How audio may be offloaded to the device's audio hardware: mode 0 never, 1 when possible,
 * 2 required; gapless and speed-change support may be demanded of an offloaded track.
 */
public final class MatchMode {
    public static final MatchMode DEFAULT = new MatchMode(0, false, false);

    public final int offloadMode;
    public final boolean gaplessSupportRequired;
    public final boolean speedChangeSupportRequired;

    public MatchMode(int offloadMode, boolean gaplessSupportRequired, boolean speedChangeSupportRequired) {
        this.offloadMode = offloadMode;
        this.gaplessSupportRequired = gaplessSupportRequired;
        this.speedChangeSupportRequired = speedChangeSupportRequired;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof MatchMode)) {
            return false;
        }
        MatchMode other = (MatchMode) obj;
        return this.offloadMode == other.offloadMode && this.gaplessSupportRequired == other.gaplessSupportRequired
                && this.speedChangeSupportRequired == other.speedChangeSupportRequired;
    }

    @Override
    public final int hashCode() {
        return (this.offloadMode * 31 + (this.gaplessSupportRequired ? 1 : 0)) * 31 + (this.speedChangeSupportRequired ? 1 : 0);
    }
}
