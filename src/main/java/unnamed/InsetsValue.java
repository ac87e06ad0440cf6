/*
 * Immutable left, top, right and bottom insets with value equality and conversion to and from
 * platform Insets. of() returns the shared EMPTY instance for all-zero values, and max() combines
 * two values edge by edge.
 */
package unnamed;

import android.graphics.Insets;

public final class InsetsValue {
    public static final InsetsValue EMPTY = new InsetsValue(0, 0, 0, 0);

    public final int left;


    public final int top;

    public final int right;

    public final int bottom;

    public InsetsValue(int i, int i2, int i3, int i4) {
        left = i;
        top = i2;
        right = i3;
        bottom = i4;
    }



    /**
     * Arguments are left, top, right and bottom in that order; (0,0,0,0) returns EMPTY instead of
     * a new object.
     */
    public static InsetsValue of(int i, int i2, int i3, int i4) {
        if (i == 0 && i2 == 0 && i3 == 0 && i4 == 0) {
            return EMPTY;
        }
        return new InsetsValue(i, i2, i3, i4);
    }

    /**
     * For example, (10,0,5,0) and (4,8,5,2) give (10,8,5,2).
     */
    public static InsetsValue max(InsetsValue a, InsetsValue b) {
        return of(Math.max(a.left, b.left), Math.max(a.top, b.top),
                Math.max(a.right, b.right), Math.max(a.bottom, b.bottom));
    }

    public static InsetsValue fromInsets(Insets insets) {
        return of(insets.left, insets.top, insets.right, insets.bottom);
    }

    public final Insets toInsets() {
        int right = this.right;
        return Insets.of(left, top, right, bottom);
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Null or an object of another class is unequal; otherwise all four edges must match.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        InsetsValue other = (InsetsValue) obj;
        if (bottom != other.bottom) {
            return false;
        }
        if (left != other.left) {
            return false;
        }
        if (right != other.right) {
            return false;
        }
        return top == other.top;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // For example, (1,2,3,4) gives ((1*31+2)*31+3)*31+4 = 31810.
        return ((((left * 31) + top) * 31) + right) * 31 + bottom;
    }

    @Override // java.lang.Object
    public final String toString() {
        return "Insets{left=" + left + ", top=" + top + ", right=" + right + ", bottom=" + bottom + '}';
    }
}
