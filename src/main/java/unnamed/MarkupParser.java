package unnamed;

import java.util.concurrent.locks.ReentrantLock;

/**
 * A markup parser: the tree builder that turns the input into a document, and the lock that one
 * parse holds, since a tree builder keeps the state of the parse in progress.
 */
public final class MarkupParser {
    public final ReentrantLock lock = new ReentrantLock();
    public final XmlMarkupBuilder treeBuilder;

    public MarkupParser(XmlMarkupBuilder treeBuilder) {
        this.treeBuilder = treeBuilder;
    }
}
