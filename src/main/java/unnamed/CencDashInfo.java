package unnamed;

import java.util.ArrayList;

/**
 * The ClearKey side of a CENC-protected DASH stream that a source returns with the stream: the
 * keys the player answers licence requests with, each a ClearKeyEntry.
 */
public final class CencDashInfo {
    public final ArrayList keys;

    public CencDashInfo(ArrayList keys) {
        this.keys = keys;
    }

    @Override
    public boolean equals(Object obj) {
        return this == obj || obj instanceof CencDashInfo && this.keys.equals(((CencDashInfo) obj).keys);
    }

    @Override
    public int hashCode() {
        return this.keys.hashCode();
    }

    @Override
    public String toString() {
        return "CencDashInfo(keys=" + this.keys.size() + ")";
    }
}
