/*
 * Maps names to RegistryEntry objects in a HashMap; lookup yields null for names never stored.
 */
package unnamed;

import java.util.HashMap;

public final class EntryRegistry extends AbstractRegistry {
    public final HashMap entries = new HashMap();

    public final RegistryEntry lookup(Object name) {
        return (RegistryEntry) this.entries.get(name);
    }
}
