/*
 * A selector evaluator that matches an element when any earlier sibling matches the wrapped
 * evaluator, as the general-sibling combinator "~" does.
 */
package unnamed;

public final class TripleWeightNode extends EvaluatorWrapper {
    public TripleWeightNode(Evaluator parentSelector) {
        super(parentSelector);
    }

    @Override
    public final boolean matchesElement(Element root, Element element) {
        // The root itself never matches.
        if (root == element) {
            return false;
        }
        Element parent = element.parent();
        Element sibling;
        if (parent != null) {
            sibling = parent.firstElementChild();
        } else {
            // With no parent, the loop starts at the element itself and stops at once, so the
            // result is false.
            sibling = element;
        }
        for (; sibling != null && sibling != element; sibling = sibling.nextElementSibling()) {
            if (memoMatches(root, sibling)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int cost() {
        // The cost is three times the wrapped evaluator's cost.
        return evaluator.cost() * 3;
    }

    @Override
    public final String toString() {
        return String.format("%s ~ ", evaluator);
    }
}
