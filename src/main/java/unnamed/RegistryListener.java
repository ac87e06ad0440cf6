package unnamed;

/**
 * The page that a SparseRegistry currently shows.
 */
public class RegistryListener {
}
