package unnamed;

/** Told when the player's media source configuration changes, and whether it was reset. */
public interface ConfigListener {
    void apply(PlayerConfig2 config, boolean reset);
}
