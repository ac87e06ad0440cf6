/*
 * Shape node whose title is always "path", with a settable parent node reference.
 */
package unnamed;

public final class PathRoute extends ShapeBase {
    public PathNodeRef parentNode;

    @Override
    public final String getTitle() {
        return "path";
    }
}
