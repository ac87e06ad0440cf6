package unnamed;

/**
 * Walks a markup tree: head is called when a node is entered and tail when it is left, each with
 * the node's depth.
 */
public interface TreeVisitor {
    void head(int depth, JsonHolder node);

    void tail(int depth, JsonHolder node);
}
