package unnamed;

/** A join in progress: the text so far (a), the separator (b), and whether nothing was added yet (c). */
public final class JoinTarget {
    public final StringBuilder a = new StringBuilder();
    public final String b;
    public boolean c = true;

    public JoinTarget(String separator) {
        this.b = separator;
    }
}
