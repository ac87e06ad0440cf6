/*
 * A Supplier that returns a new JoinTarget built from its stored string on every get call.
 */
package unnamed;

import java.util.function.Supplier;

public final class StringSupplier implements Supplier {
    public final String value;

    public StringSupplier(String value) {
        this.value = value;
    }

    @Override
    public final Object get() {
        String str = this.value;
        return new JoinTarget(str);
    }
}
