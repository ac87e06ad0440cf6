/*
 * Holds a thread-safe set of listeners and a volatile handler reference that other threads can
 * see.
 */
package unnamed;

import java.util.concurrent.CopyOnWriteArraySet;

public final class ListenerRegistry {
   public final CopyOnWriteArraySet listeners = new CopyOnWriteArraySet();
   public volatile BaseActivity2 handler;
}
