/*
 * Declares a single method that returns a ChunkSource to callers.
 */
package unnamed;

public interface SourceProvider {
    ChunkSource getSource();
}
