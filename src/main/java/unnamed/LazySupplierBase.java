package unnamed;

import java.io.Serializable;

/** The base of the project's lambdas without arguments: they take none, and can be serialized with what they captured. */
public abstract class LazySupplierBase implements Serializable {
    public int getArity() {
        return 0;
    }
}
