/*
 * Holds a fixed origin and a mutable direction, which starts as the unit vector of the given
 * components, or zero if both are zero. Steering and merging add a direction to the current one,
 * so the result is no longer unit length. When the added direction exactly opposes the current
 * one, its perpendicular replaces the direction and reversed is set.
 */
package unnamed;

public final class Ray2D{

    public final float x;
    public final float y;

    public float dirX = 0;
    public float dirY = 0;
    public boolean reversed = false;

    public Ray2D(float originX, float originY, float dirXComponent, float dirYComponent) {
        x = originX;
        y = originY;

        // 对方向向量进行归一化，使其模长等于1
        double magnitudeOrigin = Math.sqrt(dirXComponent * dirXComponent + dirYComponent * dirYComponent);
        if (magnitudeOrigin != 0) {
            dirX = (float) (dirXComponent / magnitudeOrigin);
            dirY = (float) (dirYComponent / magnitudeOrigin);
        }

    }

    public void steerToward(float targetX, float targetY) {
        // 计算从当前点(x, y)到目标点(targetX, targetY)的方向向量
        float dx = targetX - x;
        float dy = targetY - y;

        // 归一化单位向量
        double magnitude = Math.sqrt(dx * dx + dy * dy);
        if (magnitude != 0) {
            dx /= magnitude;
            dy /= magnitude;
        }

        // 如果新计算的方向向量与当前方向相反，则改为取其垂直方向并标记reversed为true
        if (dx == -dirX && dy == -dirY) {
            reversed = true;
            dirX = -dy;
            dirY = dx;
        } else {
            dirX += dx;
            dirY += dy;
        }
    }

    public void mergeDirection(Ray2D other) {
        // 如果传入的方向向量与当前方向相反，则改为取其垂直方向并标记reversed为true
        if (other.dirX == -this.dirX && other.dirY == -this.dirY) {
            reversed = true;
            this.dirX = -other.dirY;
            this.dirY = other.dirX;
        } else {
            // 合并方向向量
            this.dirX += other.dirX;
            this.dirY += other.dirY;
        }
    }

    @Override
    public String toString() {
        return "(" + x + "," + y + " " + dirX + "," + dirY + ")";
    }
}
