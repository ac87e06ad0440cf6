package unnamed;

public final class ClipPathElement extends SvgGroup implements ClipPathTag {
    public Boolean clipEnabled;

    @Override
    public final String getElementName() {
        // Tag name this group reports: "clipPath".
        return "clipPath";
    }
}
