package unnamed;

/** The shape of the display that window insets were made for (a platform DisplayShape). */
public final class DisplayShapeInfo {
    public final Object shape;

    public DisplayShapeInfo(Object shape) {
        this.shape = shape;
    }
}
