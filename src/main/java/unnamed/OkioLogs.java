/*
 * Holds a single java.util.logging Logger, looked up by name once when the class loads.
 */
package unnamed;

import java.util.logging.Logger;

public abstract class OkioLogs {
   public static final Logger logger = Logger.getLogger("okio.Okio");
}
