/*
 * Holds the attributes of an SVG pattern element, which is not drawn directly; o returns the
 * element tag "pattern".
 */
package unnamed;

import android.graphics.Matrix;

public final class PatternFill extends SvgViewBoxContainer implements SvgNotDirectlyRendered {

    public Matrix transform;

    public Boolean mirrored;

    public Boolean opaque;

    public CssLength colorA;

    public CssLength colorB;

    public CssLength colorC;

    public CssLength colorD;

    public String name;

    @Override
    public final String o() {
        return "pattern";
    }

}
