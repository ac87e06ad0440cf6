package unnamed;

/**
 * A state that links a job to the next job up its chain (the job it was attached under).
 */
public interface ChainedLink {
    CancellableJob getTail();
}
