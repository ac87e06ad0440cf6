/*
 * Matches an element by testing only the nearest earlier element sibling, through memoMatches,
 * against the wrapped evaluator.
 */
package unnamed;

/** "a + b": matches an element whose previous element sibling matches the wrapped evaluator. */
public final class ImmediateSiblingEvaluator extends EvaluatorWrapper {
    public ImmediateSiblingEvaluator(Evaluator evaluator) {
        super(evaluator);
    }

    @Override
    public boolean matchesElement(Element root, Element element) {
        // The search root never matches, even when a sibling before it would.
        if (root == element) {
            return false;
        }
        Element previous = element.previousElementSibling();
        return previous != null && memoMatches(root, previous);
    }

    @Override
    public int cost() {
        // Costs two more than the wrapped evaluator.
        return 2 + evaluator.cost();
    }

    @Override
    public String toString() {
        return String.format("%s + ", evaluator);
    }
}
