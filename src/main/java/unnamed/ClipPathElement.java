package unnamed;

public final class ClipPathElement extends SvgGroup implements uu1 {
    public Boolean clipEnabled;

    @Override
    public final String getTitle() {
        // Tag name this group reports: "clipPath".
        return "clipPath";
    }
}
