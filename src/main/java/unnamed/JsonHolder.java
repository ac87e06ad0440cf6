package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of a parsed document tree: it knows its parent and its index among the parent's
 * children, and holds its own children in order. Moving a node keeps both sides in step.
 */
public abstract class JsonHolder {
    public JsonHolder parentNode;
    public int siblingIndex;
    public ArrayList childNodes;

    // The node's children; created on first use, so leaves keep none.
    public List ensureChildNodes() {
        if (this.childNodes == null) {
            this.childNodes = new ArrayList(4);
        }
        return this.childNodes;
    }

    public int childNodeSize() {
        return this.childNodes == null ? 0 : this.childNodes.size();
    }

    public JsonHolder childNode(int index) {
        return (JsonHolder) ensureChildNodes().get(index);
    }

    public JsonHolder parent() {
        return this.parentNode;
    }

    // The value of an attribute; "" for a node that carries none, as text leaves do.
    public String attribute(String key) {
        return "";
    }

    public int getSiblingIndex() {
        return this.siblingIndex;
    }

    public JsonHolder firstChild() {
        return childNodeSize() == 0 ? null : childNode(0);
    }

    public JsonHolder lastChild() {
        int size = childNodeSize();
        return size == 0 ? null : childNode(size - 1);
    }

    public JsonHolder previousSibling() {
        if (this.parentNode == null || this.siblingIndex == 0) {
            return null;
        }
        return this.parentNode.childNode(this.siblingIndex - 1);
    }

    public JsonHolder nextSibling() {
        if (this.parentNode == null) {
            return null;
        }
        int next = this.siblingIndex + 1;
        return this.parentNode.childNodeSize() > next ? this.parentNode.childNode(next) : null;
    }

    // Adds child at the end of this node's children, taking it from its old parent first.
    public void appendChild(JsonHolder child) {
        if (child.parentNode != null) {
            child.parentNode.removeChild(child);
        }
        List children = ensureChildNodes();
        child.parentNode = this;
        child.siblingIndex = children.size();
        children.add(child);
    }

    // Detaches child, which must be a child of this node, and renumbers the ones after it.
    public void removeChild(JsonHolder child) {
        if (child.parentNode != this) {
            throw new IllegalArgumentException("Must be true");
        }
        int index = child.siblingIndex;
        ensureChildNodes().remove(index);
        reindexChildren(index);
        child.parentNode = null;
    }

    // Puts replacement where this node stands in its parent; this node is detached.
    public void replaceWith(JsonHolder replacement) {
        if (this.parentNode == null) {
            throw new IllegalStateException("Object must not be null");
        }
        JsonHolder parent = this.parentNode;
        if (replacement.parentNode != null) {
            replacement.parentNode.removeChild(replacement);
        }
        int index = this.siblingIndex;
        parent.ensureChildNodes().set(index, replacement);
        replacement.parentNode = parent;
        replacement.siblingIndex = index;
        this.parentNode = null;
    }

    public void reindexChildren(int start) {
        List children = ensureChildNodes();
        for (int i = start; i < children.size(); i++) {
            ((JsonHolder) children.get(i)).siblingIndex = i;
        }
    }
}
