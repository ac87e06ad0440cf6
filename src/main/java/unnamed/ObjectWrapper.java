package unnamed;

/** A supplier of one value (Guava's Supplier): get gives the value, made or kept as the implementation decides. */
public interface ObjectWrapper {
    Object get();
}
