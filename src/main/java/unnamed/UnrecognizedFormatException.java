package unnamed;

import java.util.List;

/**
 * No extractor could read a stream; sniffFailureDetails says why each candidate refused it.
 */
public final class UnrecognizedFormatException extends DanmakuException {
    public final List sniffFailureDetails;

    public UnrecognizedFormatException(String message, List sniffFailureDetails) {
        super(message, null, false, 1);
        this.sniffFailureDetails = sniffFailureDetails;
    }
}
