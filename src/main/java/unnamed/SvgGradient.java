/*
 * Base for gradient elements, holding their transform, spread method, href, bounding-box flag and
 * stops. load accepts only StopElement children and appends them in call order, throwing
 * XmlParseException for anything else. list returns that same stops list, not a copy.
 */
package unnamed;

import android.graphics.Matrix;

import java.util.ArrayList;
import java.util.List;

public abstract class SvgGradient extends ItemBase implements SourceLoader {

    public Matrix gradientTransform;
    public Boolean useBoundingBox = null;
    public Integer spreadMethod;
    public String href;
    public ArrayList stops = new ArrayList();

    @Override
    public final List list() {
        return this.stops;
    }

    @Override
    public final void load(BaseItem element) throws XmlParseException {
        if (!(element instanceof StopElement)) {
            throw new XmlParseException("Gradient elements cannot contain " + element + " elements.");
        }

        this.stops.add(element);
    }
}
