package unnamed;

import java.io.Serializable;

/**
 * An int that closures and callbacks share and change; it starts at 0. Callers read it as value
 * (status codes, page and segment indexes), count (attempt counters) and current (day offset);
 * each of them keeps to one name.
 */
public final class ManifestCounter implements Serializable {
    public int value;
    public int count;
    public int current;

    @Override
    public final String toString() {
        return String.valueOf(this.value);
    }
}
