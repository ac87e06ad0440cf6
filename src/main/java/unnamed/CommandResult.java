package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

/**
 * A pending result that also runs listeners once it is done (a listenable future).
 */
public interface CommandResult extends Future {
    void addListener(Runnable listener, Executor executor);
}
