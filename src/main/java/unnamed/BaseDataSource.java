package unnamed;

import java.util.ArrayList;

/**
 * A data source that reports its transfers: the listeners added here hear of every transfer
 * that a subclass starts and ends.
 */
public abstract class BaseDataSource {
    public final ArrayList transferListeners = new ArrayList();
}
