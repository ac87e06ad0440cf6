package unnamed;

/**
 * The name some request holders give DataSpec; every DataSpec is a uw.
 */
public abstract class uw {
}
