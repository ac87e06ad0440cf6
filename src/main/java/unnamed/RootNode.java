package unnamed;

/** The root of a parsed document: an element without a parent that holds the top-level nodes. */
public class RootNode extends Element {
    public RootNode() {
        super(new ElementToken("#root", null, null));
    }
}
