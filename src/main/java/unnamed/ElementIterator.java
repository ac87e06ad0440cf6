package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Walks the tree below root depth first, in document order, yielding the nodes of the given type
 * (root itself first when it is one). It copes with the current node being removed meanwhile.
 */
public final class ElementIterator implements Iterator {
    public final Class type;
    public JsonHolder root;
    public JsonHolder next;
    public JsonHolder current;
    public JsonHolder previous;
    public JsonHolder currentParent;
    public int siblingIndex;

    public ElementIterator(JsonHolder start, Class type) {
        this.type = type;
        restart(start);
    }

    public void restart(JsonHolder start) {
        this.next = this.type.isInstance(start) ? start : null;
        this.root = start;
        this.previous = start;
        this.current = start;
        this.currentParent = start.parentNode;
        this.siblingIndex = start.getSiblingIndex();
    }

    @Override
    public boolean hasNext() {
        advance();
        return this.next != null;
    }

    @Override
    public Object next() {
        advance();
        JsonHolder result = this.next;
        if (result == null) {
            throw new NoSuchElementException();
        }
        this.previous = this.current;
        this.current = result;
        this.currentParent = result.parentNode;
        this.siblingIndex = result.getSiblingIndex();
        this.next = null;
        return result;
    }

    // Finds the following node of the type unless one is already waiting in next.
    public void advance() {
        if (this.next != null) {
            return;
        }
        // The current node was removed: go on from the one before it.
        if (this.currentParent != null && this.current.parentNode == null) {
            this.current = this.previous;
        }
        this.next = findNextNode();
    }

    private JsonHolder findNextNode() {
        JsonHolder node = this.current;
        while (true) {
            if (node.childNodeSize() > 0) {
                node = node.childNode(0);
            } else if (node == this.root) {
                return null;
            } else if (node.nextSibling() != null) {
                node = node.nextSibling();
            } else {
                while (true) {
                    node = node.parentNode;
                    if (node == null || node == this.root) {
                        return null;
                    }
                    if (node.nextSibling() != null) {
                        node = node.nextSibling();
                        break;
                    }
                }
            }
            if (this.type.isInstance(node)) {
                return node;
            }
        }
    }

    @Override
    public void remove() {
        JsonHolder parent = this.current.parentNode;
        if (parent != null) {
            parent.removeChild(this.current);
        }
    }
}
