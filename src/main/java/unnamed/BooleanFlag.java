package unnamed;

/** The state of a job that has no handlers yet: only whether it is active. */
public final class BooleanFlag {
    public final boolean isActive;

    public BooleanFlag(boolean isActive) {
        this.isActive = isActive;
    }

    @Override
    public String toString() {
        return "Empty{" + (isActive ? "Active" : "New") + "}";
    }
}
