package unnamed;

/**
 * What an EntryRegistry keeps under a name.
 */
public interface RegistryEntry {
}
