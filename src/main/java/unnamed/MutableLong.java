/*
 * Wraps a single changeable long that prints as its decimal value.
 */
package unnamed;

import java.io.Serializable;

public final class MutableLong implements Serializable {
    public long value;

    public final String toString() {
        return String.valueOf(value);
    }
}
