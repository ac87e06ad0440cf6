package unnamed;

import java.util.Objects;

/** The shape of the display that window insets were made for (a platform DisplayShape). */
public final class DisplayShapeInfo {
    public final Object shape;

    public DisplayShapeInfo(Object shape) {
        this.shape = shape;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof DisplayShapeInfo && Objects.equals(this.shape, ((DisplayShapeInfo) other).shape);
    }

    @Override
    public int hashCode() {
        return this.shape == null ? 0 : this.shape.hashCode();
    }
}
