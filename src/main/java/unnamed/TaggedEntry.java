/*
 * Concrete BaseTaggedEntry that passes index, tag id and id unchanged to its base.
 */
package unnamed;

public final class TaggedEntry extends BaseTaggedEntry {
    public TaggedEntry(int index, String tagId, int id) {
        super(index, tagId, id);
    }
}
