package unnamed;

public final class TripleWeightNode extends m62 {
    public TripleWeightNode(i60 parentSelector) {
        super(parentSelector);
    }

    @Override
    public final boolean g(b50 root, fd1 element) {
        // The root has no preceding siblings, so it never matches.
        if (root == element) {
            return false;
        }
        fd1 parent = element.j;
        fd1 sibling;
        if (parent != null) {
            // Scans siblings before element in order. A parentless element starts at itself, so
            // the loop ends at once and false is returned.
            sibling = parent.k();
        } else {
            sibling = element;
        }
        for (; sibling != null && sibling != element; sibling = sibling.p()) {
            if (h(root, sibling)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int a() {
        return a.a() * 3;
    }

    @Override
    public final String toString() {
        return String.format("%s ~ ", a);
    }
}
