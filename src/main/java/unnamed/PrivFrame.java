/*
 * Models a PRIV frame holding an owner string and a private byte array. equals and hashCode
 * compare the bytes by content rather than by array identity, and toString shows only the id and
 * the owner.
 */
package unnamed;

import java.util.Arrays;

public final class PrivFrame extends Id3Frame {
    public final byte[] data;
    public final String owner;

    public PrivFrame(String owner, byte[] privateData) {
        super("PRIV");
        this.owner = owner;
        this.data = privateData;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Requires exactly the same class, so an Id3Frame of any other type is never equal.
        if (obj != null && PrivFrame.class == obj.getClass()) {
            PrivFrame privFrame = (PrivFrame) obj;
            return this.owner.equals(privFrame.owner) && Arrays.equals(this.data, privFrame.data);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(this.data) + StringFormat.c(527, this.owner, 31);
    }

    @Override
    public final String toString() {
        return this.id + ": owner=" + this.owner;
    }
}
