package unnamed;

/**
 * A set of choices; a shared instance stands for the defaults.
 */
public abstract class BaseSpec {
}
