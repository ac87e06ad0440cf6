/*
 * Matches a node only if each of the first count evaluators held by the parent composite matches
 * it. The evaluators are checked in list order and checking stops at the first failure. Element
 * and container nodes follow the same rule, and with count zero every node matches. toString joins
 * the stored parts with no separator.
 */
package unnamed;

import java.util.List;

public final class CompoundAndSpec extends CompositeEvaluator {
    @Override
    public final boolean matchesElement(Element root, Element element) {
        for (int i = 0; i < this.count; i++) {
            if (!((Evaluator) this.evaluators.get(i)).matches(root, element)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final boolean matchesContainer(Element root, ContainerNode node) {
        for (int i = 0; i < this.count; i++) {
            if (!((Evaluator) this.evaluators.get(i)).matches(root, node)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final String toString() {
        return StreamHelpers.join("", this.parts);
    }

    public CompoundAndSpec(List list) {
        super(list);
    }
}
