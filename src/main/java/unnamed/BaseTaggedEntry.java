package unnamed;

/**
 * An entry at a position, with the id of its tag and its own id.
 */
public abstract class BaseTaggedEntry {
    public final int index;
    public final String tagId;
    public final int id;

    public BaseTaggedEntry(int index, String tagId, int id) {
        this.index = index;
        this.tagId = tagId;
        this.id = id;
    }
}
