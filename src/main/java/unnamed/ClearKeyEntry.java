package unnamed;

import java.util.Objects;

/** One ClearKey key of a protected stream: the key id and the key, each as hex text. */
public final class ClearKeyEntry {
    public final String keyId;
    public final String key;

    public ClearKeyEntry(String keyId, String key) {
        this.keyId = keyId;
        this.key = key;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ClearKeyEntry)) {
            return false;
        }
        ClearKeyEntry other = (ClearKeyEntry) obj;
        return this.keyId.equals(other.keyId) && this.key.equals(other.key);
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.keyId, this.key);
    }

    @Override
    public String toString() {
        // The key itself is secret, so only its id is printed.
        return "ClearKeyEntry(keyId=" + this.keyId + ")";
    }
}
