/*
 * Immutable value pairing a Reachability with an integer status. Equality, hashing and the text
 * form all use exactly these two fields, so two checks with equal fields can stand in for each
 * other as map keys or set members.
 */
package unnamed;

public final class LiveLineCheck {
    public final Reachability reachability;
    public final int status;

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof LiveLineCheck)) {
            return false;
        } else {
            if (this.reachability != ((LiveLineCheck)other).reachability) {
                return false;
            } else {
                return this.status == ((LiveLineCheck)other).status;
            }
        }
    }

    @Override
    public final int hashCode() {
        // Example: a reachability hash of 10 and status 3 gives 10 * 31 + 3 = 313. A null
        // reachability would throw here, so callers must pass a non-null one.
        return this.reachability.hashCode() * 31 + this.status;
    }

    @Override
    public final String toString() {
        return "LiveLineCheck(reachability=" + this.reachability + ", status=" + this.status + ')';
    }

    public LiveLineCheck(Reachability reachability, int status) {
        this.reachability = reachability;
        this.status = status;
    }

    public LiveLineCheck(Reachability reachability) {
        // Status defaults to 0 when only the reachability is known.
        this(reachability, 0);
    }
}
