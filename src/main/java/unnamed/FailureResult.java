package unnamed;

import java.io.Serializable;

/**
 * A failed outcome held in place of a value (a caught run or a failed resume). ResultUtils treats
 * it like Failure.
 */
public class FailureResult implements Serializable {
    public final Throwable cause;

    public FailureResult(Throwable cause) {
        cause.getClass();
        this.cause = cause;
    }

    @Override
    public boolean equals(Object other) {
        return (other instanceof FailureResult) && Intrinsics.areEqual(this.cause, ((FailureResult) other).cause);
    }

    @Override
    public int hashCode() {
        return this.cause.hashCode();
    }

    @Override
    public String toString() {
        return "Failure(" + this.cause + ")";
    }
}
