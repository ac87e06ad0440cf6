package unnamed;

/**
 * A list node that links to one child.
 */
public class LinkNode extends ChainNode {
    public final NodeCursor child;

    public LinkNode(NodeCursor child) {
        this.child = child;
    }
}
