package unnamed;

import java.util.Map;

/**
 * How one entry of a module's episode queue is resolved when it comes to play: the module (by
 * id), the entry, and the parameters that its line lookup gets (those the user picked apply to the
 * chosen entry only).
 */
public final class ItemRequest {
    public final String sourceId;
    public final MediaEntry entry;
    public final Map params;

    public ItemRequest(String sourceId, MediaEntry entry, Map params) {
        this.sourceId = sourceId;
        this.entry = entry;
        this.params = params;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ItemRequest)) {
            return false;
        }
        ItemRequest that = (ItemRequest) other;
        return this.sourceId.equals(that.sourceId) && this.entry.equals(that.entry) && this.params.equals(that.params);
    }

    @Override
    public final int hashCode() {
        return (this.sourceId.hashCode() * 31 + this.entry.hashCode()) * 31 + this.params.hashCode();
    }
}
