package unnamed;

/** A decoder failed; subclasses say how. */
public class DecodeFailure extends Exception {
    public DecodeFailure(String message, Throwable cause) {
        super(message, cause);
    }

}
