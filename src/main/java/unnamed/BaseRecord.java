package unnamed;

import java.io.Serializable;

/**
 * A mutable holder of one value, passed around so that others can change it; it can be serialized
 * with what holds it.
 */
public abstract class BaseRecord implements Serializable {
}
