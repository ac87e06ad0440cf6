package unnamed;

/**
 * The link between a job and one of its children. The child reports its failure through
 * childCancelled; the answer tells whether the parent took the failure over (false for a
 * supervisor).
 */
public interface ChildLink extends Registration {
    boolean childCancelled(Throwable cause);
}
