package unnamed;

/**
 * A state that keeps its children in a circular list of ChainNodes; list is null when it keeps
 * none.
 */
public interface NodeHolder {
    ChainNode list();
}
