package unnamed;

import android.graphics.Matrix;

public final class PatternFill extends qv1 implements uu1 {

    public Matrix transform;

    /**
     * Boxed Booleans, so null means unset, which is distinct from false.
     */
    public Boolean mirrored;

    public Boolean opaque;

    public qu1 colorA;

    public qu1 colorB;

    public qu1 colorC;

    public qu1 colorD;

    public String name;

    @Override
    public final String o() {
        // Type name that identifies this element.
        return "pattern";
    }

}
