package unnamed;

import java.util.HashMap;

/**
 * The back gesture in progress: the input that holds it (currentFocusSet) at priority index, the
 * progress handed to it, and progress held back per priority until the gesture commits.
 */
public final class DispatcherWrapper {
    public interface StateListener {
        void onChanged(Object input, BackState state);
    }

    public Object currentFocusSet;
    public int index;
    public ProgressArc mProgressArc;
    public final HashMap precommits = new HashMap();
    public final StateListener onReplaced;

    public DispatcherWrapper(StateListener onReplaced) {
        this.onReplaced = onReplaced;
    }

    /** Takes out the progress held back for priority level, so it is handed on only once. */
    public final ProgressArc enablePrecommit(int level) {
        return (ProgressArc) this.precommits.remove(level);
    }
}
