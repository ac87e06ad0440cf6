package unnamed;

/**
 * A node of a circular list. A lone node links to itself, and the list's head is a ChainNode too.
 */
public class ChainNode {
    public Object next = this;

    public final Object next() {
        return this.next;
    }

    public final ChainNode nextNode() {
        return (ChainNode) this.next;
    }
}
