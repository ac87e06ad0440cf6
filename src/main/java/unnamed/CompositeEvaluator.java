package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;

/**
 * An evaluator made of several others. parts keeps them in the order written, for printing;
 * evaluators holds them cheapest first, the order they are tried in.
 */
public abstract class CompositeEvaluator extends Evaluator {
    public final ArrayList parts = new ArrayList();
    public final ArrayList evaluators = new ArrayList();
    public int count;
    public int totalCost;

    public CompositeEvaluator(Collection list) {
        parts.addAll(list);
        updateEvaluators();
    }

    public void updateEvaluators() {
        count = parts.size();
        totalCost = 0;
        for (Object part : parts) {
            totalCost += ((Evaluator) part).cost();
        }
        evaluators.clear();
        evaluators.addAll(parts);
        evaluators.sort(Comparator.comparingInt(e -> ((Evaluator) e).cost()));
    }

    @Override
    public int cost() {
        return totalCost;
    }

    @Override
    public void reset() {
        for (Object evaluator : parts) {
            ((Evaluator) evaluator).reset();
        }
        super.reset();
    }

    // Evaluators such as text matchers can test leaves too, so a composite passes leaves on when
    // any part does.
    @Override
    public boolean supportsContainers() {
        for (Object evaluator : parts) {
            if (((Evaluator) evaluator).supportsContainers()) {
                return true;
            }
        }
        return false;
    }
}
