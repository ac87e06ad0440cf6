/*
 * Result value carrying the throwable a channel was closed with, possibly null; instances are
 * equal when their causes compare equal, and a null cause hashes to 0.
 */
package unnamed;

public final class Closed extends ChannelResult {
    public final Throwable cause;

    public Closed(Throwable cause) {
        this.cause = cause;
    }

    public final boolean equals(Object other) {
        return (other instanceof Closed)
                && Intrinsics.areEqual(cause, ((Closed) other).cause);
    }

    public final int hashCode() {
        return (cause != null)
                ? cause.hashCode()
                : 0;
    }

    public final String toString() {
        return "Closed(" + cause + ")";
    }
}
