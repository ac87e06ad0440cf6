package unnamed;

/**
 * Decides, for one position being restored in a paged list, the next step toward it: scroll once
 * the item is loaded, wait while a page loads, ask for the next page while more can load, give up
 * with a message (a failed load, 30 s gone, or a list that ended before the item), or drop the
 * entry when its screen has ended. listener is the state of the list when a page was last asked
 * for; it is cleared when the view goes away.
 */
public final class LookaheadController {
    public enum Step {
        SCROLL, WAIT, LOAD, FAIL, DROP
    }

    public BrowseSnapshot listener;

    public final Step schedule(int target, BrowseSnapshot snapshot, long elapsedMs) {
        if (snapshot.inactive) {
            return Step.DROP;
        }
        if (target < snapshot.itemCount) {
            return Step.SCROLL;
        }
        if (snapshot.loadFailed || elapsedMs >= 30000L) {
            return Step.FAIL;
        }
        if (snapshot.loading) {
            return Step.WAIT;
        }
        if (!snapshot.canLoadMore) {
            return Step.FAIL;
        }
        // The screens start no second load while one runs, so asking again on every pass is safe.
        this.listener = snapshot;
        return Step.LOAD;
    }
}
