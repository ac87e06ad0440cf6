/*
 * Maps an Evaluator to its cost as an int; any other object throws ClassCastException.
 */
package unnamed;

import java.util.function.ToIntFunction;

public final class ScoreExtractor implements ToIntFunction {
    @Override
    public final int applyAsInt(Object obj) {
        return ((Evaluator) obj).cost();
    }
}
