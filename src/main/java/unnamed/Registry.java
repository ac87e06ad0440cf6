package unnamed;

/**
 * The video frame processor factory handed to the effects video graph when FactoryLoader loads
 * it by name; it carries no settings of its own, so the graph uses its defaults.
 */
public final class Registry {
}
