package unnamed;

/**
 * The result of checking a live line: its reachability and status, and for a redirect the
 * Location it points to (null otherwise), which the caller follows or reports.
 */
public final class LiveLineResult {
    public final LiveLineCheck check;
    public final String location;

    public LiveLineResult(LiveLineCheck check, String location) {
        this.check = check;
        this.location = location;
    }

    public LiveLineResult(LiveLineCheck check) {
        this(check, null);
    }

    @Override
    public String toString() {
        return "LiveLineResult(check=" + check + ", location=" + location + ')';
    }
}
