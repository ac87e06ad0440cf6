package unnamed;

import java.util.Iterator;

/**
 * A lazily walked sequence: each call to iterator() starts a new walk.
 */
public interface b02 {
    Iterator iterator();
}
