/*
 * Immutable record of one navigation gesture frame: touch position, progress, swipe edge and frame
 * time, with value equality over all five fields.
 */
package unnamed;

public final class NavigationEvent {
    public final long frameTimeMillis;
    public final float progress;
    public final int swipeEdge;
    public final float touchX;
    public final float touchY;

    public NavigationEvent(int swipeEdge, float progress, float touchX, float touchY, long frameTimeMillis) {
        this.touchX = touchX;
        this.touchY = touchY;
        this.progress = progress;
        this.swipeEdge = swipeEdge;
        this.frameTimeMillis = frameTimeMillis;
    }

    @Override
    public final boolean equals(Object obj) {
        NavigationEvent backEvent;
        boolean equal = false;
        if (this == obj) {
            return true;
        }
        // The class must match exactly; floats are compared with ==, so NaN is never equal and
        // 0.0f equals -0.0f.
        if (obj != null && NavigationEvent.class == obj.getClass()) {
            if (this.touchX == (backEvent = (NavigationEvent) obj).touchX && this.touchY == backEvent.touchY && this.progress == backEvent.progress) {
                equal = this.swipeEdge == backEvent.swipeEdge && this.frameTimeMillis == backEvent.frameTimeMillis;
            }
        }

        return equal;
    }

    @Override
    public final int hashCode() {
        long time = this.frameTimeMillis;
        // Adding 0.0f turns -0.0f into 0.0f, so values that equals treats as equal hash alike; the
        // long is folded by xoring its high and low halves.
        return ((((Float.floatToIntBits(this.touchX + 0.0f) * 31 + Float.floatToIntBits(this.touchY + 0.0f)) * 31 + Float.floatToIntBits(this.progress + 0.0f)) * 31 + this.swipeEdge) * 31) + (int) (time ^ (time >>> 32));
    }

    @Override
    public final String toString() {
        return "NavigationEvent(touchX=" + this.touchX + ", touchY=" + this.touchY + ", progress=" + this.progress + ", swipeEdge=" + this.swipeEdge + ", frameTimeMillis=" + this.frameTimeMillis + ")";
    }
}
