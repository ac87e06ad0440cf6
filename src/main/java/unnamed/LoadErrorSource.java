package unnamed;

import java.io.IOException;

/**
 * Something whose loading can fail: maybeThrowError rethrows the error that stopped it, if any,
 * so the player reports it instead of waiting forever.
 */
public interface LoadErrorSource {
    void maybeThrowError() throws IOException;
}
