/*
 * Chains evaluators so that a match is tested from the last child back to the first, moving one
 * parent up for each child. reset clears every child before the wrapper itself, and toString joins
 * the children with " > ".
 */
package unnamed;

import java.util.ArrayList;

public final class CompositeHandler extends EvaluatorWrapper {

    public final ArrayList<Evaluator> children;

    public int size;

    public CompositeHandler(Evaluator evaluator) {
        super(evaluator);
        ArrayList<Evaluator> c = new ArrayList<>();
        this.children = c;
        // The cost starts at 2 and adds the first child's cost. For example, a child costing 3
        // gives a cost of 5.
        this.size = 2;
        c.add(evaluator);
        size += evaluator.cost();
    }

    @Override
    public int cost() {
        return this.size;
    }

    @Override
    public void reset() {
        ArrayList<Evaluator> arrayList = this.children;
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            arrayList.get(i).reset();
        }
        super.reset();
    }

    @Override
    public boolean forwardThrough(Element current, JsonHolder root) {
        // An element tested against itself never matches.
        if (root == current) return false;

        // The last child must match at root, the one before it at root's parent, and so on. If an
        // ancestor runs out as null before every child has been checked, the match fails.
        for (int i = children.size() - 1; i >= 0; i--) {
            if (root == null || !((Evaluator) this.children.get(i)).matches(current, root)) {
                return false;
            }
            root = root.parent();
        }
        return true;
    }

    @Override
    public String toString() {
        return StreamHelpers.join(" > ", this.children);
    }
}
