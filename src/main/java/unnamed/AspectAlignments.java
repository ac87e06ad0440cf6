/*
 * Maps each of the ten alignment names (none, plus each xMin/xMid/xMax by yMin/yMid/yMax pair) to
 * its AspectRatioAlign constant. The map is filled once in the static initializer, and a lookup
 * with any other string returns null.
 */
package unnamed;

import java.util.HashMap;

public abstract class AspectAlignments {
    /**
     * A raw, public table with initial capacity 10, one slot per name put below.
     */
    public static final HashMap ALIGNMENTS = new HashMap<>(10);

    static {
        ALIGNMENTS.put("none", AspectRatioAlign.none);
        ALIGNMENTS.put("xMinYMin", AspectRatioAlign.xMinYMin);
        ALIGNMENTS.put("xMidYMin", AspectRatioAlign.xMidYMin);
        ALIGNMENTS.put("xMaxYMin", AspectRatioAlign.xMaxYMin);
        ALIGNMENTS.put("xMinYMid", AspectRatioAlign.xMinYMid);
        ALIGNMENTS.put("xMidYMid", AspectRatioAlign.xMidYMid);
        ALIGNMENTS.put("xMaxYMid", AspectRatioAlign.xMaxYMid);
        ALIGNMENTS.put("xMinYMax", AspectRatioAlign.xMinYMax);
        ALIGNMENTS.put("xMidYMax", AspectRatioAlign.xMidYMax);
        ALIGNMENTS.put("xMaxYMax", AspectRatioAlign.xMaxYMax);
    }
}
