package unnamed;

import java.io.IOException;

/**
 * A unit of loading run on a loader thread. cancelLoad may be called from another thread while
 * load runs.
 */
public interface Loadable {
    void cancelLoad();

    void load() throws IOException;
}
