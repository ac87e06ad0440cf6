/*
 * Value pair of the current and next episode, either possibly null, with matching equality, hash
 * and string form.
 */
package unnamed;

public final class ProgrammeWindow {

    public final Episode current;
    public final Episode next;

    public ProgrammeWindow(Episode current, Episode next) {
        this.current = current;
        this.next = next;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ProgrammeWindow)) return false;
        ProgrammeWindow that = (ProgrammeWindow) other;
        return Intrinsics.areEqual(this.current, that.current)
                && Intrinsics.areEqual(this.next, that.next);
    }

    @Override
    public int hashCode() {
        // Uses the standard combination with 31; a null episode contributes 0.
        int result = current != null ? current.hashCode() : 0;
        result = 31 * result + (next != null ? next.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "TvProgrammeWindow(current=" + current + ", next=" + next + ")";
    }
}
