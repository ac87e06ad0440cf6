package unnamed;

import java.util.function.Function;

/**
 * The functions of a node list's joining collector, chosen by kind: 4 maps an element to its
 * markup, 7 finishes a join into its string; combine joins two partial joins.
 */
public final class StreamFunctions implements Function {
    public final byte kind;

    public StreamFunctions(byte kind) {
        this.kind = kind;
    }

    @Override
    public Object apply(Object value) {
        switch (kind) {
            case 4:
                return ((Element) value).outerHtml();
            default:
                return ((JoinTarget) value).a.toString();
        }
    }

    public static Object combine(Object left, Object right) {
        JoinTarget target = (JoinTarget) left;
        JoinTarget other = (JoinTarget) right;
        // An empty right side adds nothing, not even a separator.
        if (!other.c) {
            new JoinAccumulator().accept(target, other.a.toString());
        }
        return target;
    }
}
