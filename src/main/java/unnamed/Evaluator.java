/*
 * Base for node-matching predicates. matches sends Element nodes to matchesElement, and sends
 * ContainerNode nodes to matchesContainer only when supportsContainers is true; any other node
 * never matches.
 */
package unnamed;

public abstract class Evaluator {
    public abstract boolean matchesElement(Element root, Element node);

    public void reset() {
    }

    public int cost() {
        return 5;
    }

    public boolean matchesContainer(Element root, ContainerNode node) {
        return false;
    }

    public boolean supportsContainers() {
        return false;
    }

    public final boolean matches(Element root, JsonHolder node) {
        if (node instanceof Element) {
            return matchesElement(root, (Element) node);
        } else if ((node instanceof ContainerNode)
                && supportsContainers()) {
            return matchesContainer(root, (ContainerNode) node);
        }
        return false;
    }
}
