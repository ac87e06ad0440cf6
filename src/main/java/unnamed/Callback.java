package unnamed;

/**
 * A function of one argument whose result the caller reads; the same type as Callback2.
 */
public interface Callback extends Callback2 {
}
