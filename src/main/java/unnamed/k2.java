package unnamed;

/** Receives the result of an activity launched for a result (b), parsed by the request's contract. */
public interface k2 {
    void b(Object result);
}
