/*
 * Exception carrying a list of sniffing failures, which are appended to its message when any
 * exist.
 */
package unnamed;

public final class SniffFailureException extends DanmakuException {

    /** The sniffing failures appended to the message. */
    public final ImmutableList sniffFailures;

    public SniffFailureException(String message, ImmutableArrayList sniffFailures) {
        super(message, null, false, 1);
        this.sniffFailures = ImmutableList.copyOf(sniffFailures);
    }

    @Override
    public String getMessage() {
        String superMessage = super.getMessage();
        ImmutableList sniffFailures = this.sniffFailures;
        // With no failures the base message is returned unchanged; otherwise the list's string
        // form follows a newline and a label.
        if (sniffFailures.isEmpty()) {
            return superMessage;
        } else {
            StringBuilder builder = new StringBuilder(superMessage).append("\nsniff failures: ");
            builder.append(sniffFailures);
            return builder.toString();
        }
    }
}
