package unnamed;

/**
 * The name of a player in the settings that are kept per player, such as the buffer byte target.
 * DEFAULT is the player that was given no name.
 */
public final class PlayerTag {
    public static final PlayerTag DEFAULT = new PlayerTag("");

    public final String name;

    public PlayerTag(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
