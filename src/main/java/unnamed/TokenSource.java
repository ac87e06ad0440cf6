package unnamed;

/**
 * The tree builder that tag tokens are read for.
 */
public interface TokenSource {
}
