/*
 * Serializable wrapper for a Throwable, rejecting null through getClass. Hash code and text form
 * follow the wrapped cause. Equality holds only against another Failure, decided on the two
 * causes.
 */
package unnamed;

import java.io.Serializable;

public final class Failure implements Serializable {
    public final Throwable cause;

    @Override
    public final boolean equals(Object other) {
        return (other instanceof Failure) && CoreHelpers.a(this.cause, ((Failure) other).cause);
    }

    @Override
    public final int hashCode() {
        return this.cause.hashCode();
    }

    @Override
    public final String toString() {
        return "Failure(" + this.cause + ")";
    }

    public Failure(Throwable cause) {
        cause.getClass();
        this.cause = cause;
    }
}
