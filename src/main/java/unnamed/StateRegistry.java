package unnamed;

/**
 * The saved-state registry of an owner: attached once it follows the owner's lifecycle (a second
 * attach is refused), and allowSaving only while the owner is started.
 */
public final class StateRegistry {
    public boolean attached;
    public boolean allowSaving;
}
