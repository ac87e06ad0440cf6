/*
 * Matches an element when the wrapped evaluator matches some other node reached from it, with the
 * tested element passed as root. The constructor decides once whether siblings are checked first.
 * matchesElement then walks from the element with an ElementIterator borrowed from a static pool
 * shared by every instance, and returns the iterator in finally. cost scales the wrapped
 * evaluator's cost by 10, so 5 becomes 50.
 */
package unnamed;

import java.util.ArrayList;
import java.util.NoSuchElementException;

public final class HasEvaluator extends EvaluatorWrapper {
    public static final BitrateLimiter stackPool;
    /**
     * True only when the wrapped evaluator is a CompositeEvaluator holding a TripleWeightNode or
     * ImmediateSiblingEvaluator; for any other evaluator the sibling pass never runs.
     */
    public final boolean containsNested;

    public HasEvaluator(Evaluator evaluator) {
        super(evaluator);

        boolean z = false;
        if ((evaluator instanceof CompositeEvaluator)) {
            ArrayList evaluators = ((CompositeEvaluator) evaluator).evaluators;

            int size = evaluators.size();
            for (int i = 0; i < size; i++) {
                Object curEvaluator = evaluators.get(i);
                Evaluator evaluator2 = (Evaluator) curEvaluator;

                if ((evaluator2 instanceof TripleWeightNode)
                        || (evaluator2 instanceof ImmediateSiblingEvaluator)) {
                    z = true;
                    break;
                }
            }
        }

        this.containsNested = z;
    }

    @Override
    public final boolean matchesElement(Element root, Element element) {
        Element curChild;
        boolean matches;

        // Sibling pass: starts at the parent's last element child and walks back through previous
        // siblings, skipping the element itself. Without a parent, only the element is visited,
        // and it is skipped.
        if (containsNested) {
            Element parentEl = element.parent();

            if (parentEl != null) {
                curChild = parentEl.lastElementChild();
            } else {
                curChild = element;
            }

            while (curChild != null) {
                if (curChild != element) {
                    Evaluator evaluator = this.evaluator;
                    matches = evaluator.matchesElement(element, curChild);
                    if (matches) {
                        return true;
                    }
                }
                curChild = curChild.previousElementSibling();
            }
        }

        BitrateLimiter bitrateLimiter = stackPool;
        // The borrowed iterator may carry state from an earlier use, so its cursor fields are
        // overwritten with this element before the walk.
        ElementIterator iterator = (ElementIterator) bitrateLimiter.acquire();

        if (iterator.type.isInstance(element)) {
            JsonHolder child = element;
            iterator.next = child;
        }

        iterator.current = element;
        iterator.previous = element;
        iterator.root = element;
        iterator.siblingIndex = element.getSiblingIndex();

        try {
            while (iterator.hasNext()) {
                iterator.advance();
                JsonHolder element2 = iterator.next;

                // The consumed node becomes current and next is cleared. A null next after hasNext
                // returned true throws NoSuchElementException.
                if (element2 != null) {
                    iterator.previous = iterator.current;
                    iterator.current = element2;

                    iterator.siblingIndex = element2.getSiblingIndex();
                    iterator.next = null;

                    if (element2 != element) {
                        Evaluator evaluator = this.evaluator;
                        matches = evaluator.matches(element, element2);

                        if (matches) {
                            return true;
                        }
                    }
                } else {
                    throw new NoSuchElementException();
                }
            }
        } finally {
            // Released even when a match returns early or the walk throws, so the pool always gets
            // the iterator back.
            bitrateLimiter.release(iterator);
        }

        return false;
    }

    @Override
    public final int cost() {
        int cost = this.evaluator.cost();
        return cost * 10;
    }

    @Override
    public final String toString() {
        Object[] args = new Object[1];
        Evaluator evaluator = this.evaluator;
        args[0] = evaluator;
        return String.format(":has(%s)", args);
    }

    static {
        ObjectFactory factory = new ObjectFactory((byte) 7);
        stackPool = new BitrateLimiter(factory);
    }
}
