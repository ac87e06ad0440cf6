package unnamed;

/** Hears that the player controls were shown or hidden. */
public interface ControlsVisibilityListener {
}
