package unnamed;

import java.util.ArrayDeque;

/**
 * Tasks queued on an event loop, run first in, first out.
 */
public final class TaskQueue extends ArrayDeque {
}
