package unnamed;

/** The result of a channel read that gave no element (Value.EMPTY); mk is the closed case. */
public class nk {
    @Override
    public String toString() {
        return "Failed";
    }
}
