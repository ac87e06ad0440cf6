package unnamed;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * An evaluator that matches through another one, at nodes related to the element under test
 * (its parent, siblings or descendants). Results of the wrapped evaluator are kept per root and
 * thread until reset, since a selector asks about the same pairs many times.
 */
public abstract class EvaluatorWrapper extends Evaluator {
    public final Evaluator evaluator;
    public final ThreadLocal<IdentityHashMap> threadMemo = ThreadLocal.withInitial(new ObjectFactory((byte) 6));

    public EvaluatorWrapper(Evaluator evaluator) {
        this.evaluator = evaluator;
    }

    @Override
    public boolean matchesElement(Element root, Element element) {
        return forwardThrough(root, element);
    }

    /** Whether the wrapped evaluator matches node; subclasses walk to the related nodes. */
    public boolean forwardThrough(Element root, JsonHolder node) {
        return evaluator.matches(root, node);
    }

    public boolean memoMatches(Element root, Element element) {
        Map rootMemo = (Map) threadMemo.get().computeIfAbsent(root, key -> new IdentityHashMap());
        return (Boolean) rootMemo.computeIfAbsent(element, key -> evaluator.matchesElement(root, element));
    }

    @Override
    public void reset() {
        threadMemo.get().clear();
        super.reset();
    }
}
