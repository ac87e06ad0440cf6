package unnamed;

/**
 * A rectangle of an SVG document: x and y are its top left corner, then width and height, in user
 * units. It serves as viewBox, viewport and bounding box.
 */
public final class RectBox {
    public float x;
    public float y;
    public float width;
    public float height;

    public RectBox(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public RectBox(RectBox other) {
        this(other.x, other.y, other.width, other.height);
    }

    public final float right() {
        return this.x + this.width;
    }

    public final float bottom() {
        return this.y + this.height;
    }

    /** Grows this box to also hold other. */
    public final void union(RectBox other) {
        float left = Math.min(this.x, other.x);
        float top = Math.min(this.y, other.y);
        float right = Math.max(right(), other.right());
        float bottom = Math.max(bottom(), other.bottom());
        this.x = left;
        this.y = top;
        this.width = right - left;
        this.height = bottom - top;
    }

    @Override
    public final String toString() {
        return "[" + this.x + " " + this.y + " " + this.width + " " + this.height + "]";
    }
}
