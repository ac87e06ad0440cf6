package unnamed;

import java.io.Serializable;

/** A boolean that closures and tasks share and change; it starts false. */
public final class vq1 implements Serializable {
    public boolean j;

    @Override
    public final String toString() {
        return String.valueOf(this.j);
    }
}
