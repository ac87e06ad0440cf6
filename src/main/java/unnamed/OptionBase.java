package unnamed;

/**
 * The base of the small marker objects; each prints as its class's simple name and its identity,
 * such as "PriorityTask@1b6d3586".
 */
public abstract class OptionBase {
    @Override
    public String toString() {
        return getClass().getSimpleName() + "@" + RegexUtil.identityHashHex(this);
    }
}
