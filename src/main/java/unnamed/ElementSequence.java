package unnamed;

import java.util.Iterator;

/**
 * A sequence that can be walked once or more, such as a snapshot of a job's children.
 */
public interface ElementSequence {
    Iterator iterator();
}
