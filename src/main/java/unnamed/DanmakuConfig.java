/*
 * Immutable value around one address string: equality, hash code and toString all derive from that
 * field alone. Null addresses are rejected by the getClass call. The no-argument constructor
 * delegates with an empty address.
 */
package unnamed;

public final class DanmakuConfig {
    public final String address;

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DanmakuConfig)) {
            return false;
        }
        DanmakuConfig danmakuConfig = (DanmakuConfig) obj;
        return CoreHelpers.a(this.address, danmakuConfig.address);
    }

    @Override
    public final int hashCode() {
        return this.address.hashCode();
    }

    @Override
    public final String toString() {
        return StringFormat.wrap("DanmakuConfig(address=", this.address, ")");
    }

    public DanmakuConfig(String str) {
        str.getClass();
        this.address = str;
    }

    public DanmakuConfig() {
        this("");
    }
}
