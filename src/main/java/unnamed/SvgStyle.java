package unnamed;

/**
 * The style properties of an SVG element, from its presentation attributes, the document's
 * style sheet or its style attribute. specifiedFlags has a bit for each property that was given;
 * the renderer copies only those over the inherited state. A paint (fill, stroke, stop-color) is
 * an Integer ARGB colour, CURRENT_COLOR, a PaintRef to a gradient, or null for none.
 */
public final class SvgStyle implements Cloneable {
    public static final long FILL = 1L;
    public static final long FILL_RULE = 1L << 1;
    public static final long FILL_OPACITY = 1L << 2;
    public static final long STROKE = 1L << 3;
    public static final long STROKE_OPACITY = 1L << 4;
    public static final long STROKE_WIDTH = 1L << 5;
    public static final long STROKE_LINECAP = 1L << 6;
    public static final long STROKE_LINEJOIN = 1L << 7;
    public static final long STROKE_MITERLIMIT = 1L << 8;
    public static final long STROKE_DASHARRAY = 1L << 9;
    public static final long STROKE_DASHOFFSET = 1L << 10;
    public static final long OPACITY = 1L << 11;
    public static final long COLOR = 1L << 12;
    public static final long DISPLAY = 1L << 13;
    public static final long VISIBILITY = 1L << 14;
    public static final long STOP_COLOR = 1L << 15;
    public static final long STOP_OPACITY = 1L << 16;
    public static final long CLIP_PATH = 1L << 17;
    public static final long CLIP_RULE = 1L << 18;
    public static final long FONT_SIZE = 1L << 19;
    public static final long OVERFLOW = 1L << 20;
    public static final long SOLID_COLOR = 1L << 21;
    public static final long SOLID_OPACITY = 1L << 22;
    /** Properties that an element does not take from its parent. */
    public static final long NON_INHERITED = DISPLAY | OPACITY | STOP_COLOR | STOP_OPACITY | CLIP_PATH | OVERFLOW | SOLID_COLOR | SOLID_OPACITY;

    /** The paint value "currentColor": the color property's colour. */
    public static final Object CURRENT_COLOR = new Object();

    /** A paint that refers to a gradient by IRI, with the paint to use when it cannot be found. */
    public static final class PaintRef {
        public final String href;
        public final Object fallback;

        public PaintRef(String href, Object fallback) {
            this.href = href;
            this.fallback = fallback;
        }
    }

    public long specifiedFlags;
    public Object fill;
    /** 0 nonzero, 1 evenodd. */
    public int fillRule;
    public float fillOpacity;
    public Object stroke;
    public float strokeOpacity;
    public CssLength strokeWidth;
    /** 0 butt, 1 round, 2 square. */
    public int strokeLineCap;
    /** 0 miter, 1 round, 2 bevel. */
    public int strokeLineJoin;
    public float strokeMiterLimit;
    /** Null for a solid line. */
    public CssLength[] strokeDashArray;
    public CssLength strokeDashOffset;
    public float opacity;
    public int color;
    public boolean display;
    public boolean visibility;
    public Object stopColor;
    public float stopOpacity;
    /** The IRI of the clip path, or null. */
    public String clipPath;
    public int clipRule;
    public CssLength fontSize;
    /** Whether content may draw outside the viewport of an svg element. */
    public boolean overflow;
    public Object solidColor;
    public float solidOpacity;

    /** The initial values of every property, all of them specified. */
    public static SvgStyle defaults() {
        SvgStyle style = new SvgStyle();
        style.specifiedFlags = -1L;
        style.fill = Integer.valueOf(0xff000000);
        style.fillRule = 0;
        style.fillOpacity = 1.0f;
        style.stroke = null;
        style.strokeOpacity = 1.0f;
        style.strokeWidth = new CssLength(1.0f);
        style.strokeLineCap = 0;
        style.strokeLineJoin = 0;
        style.strokeMiterLimit = 4.0f;
        style.strokeDashArray = null;
        style.strokeDashOffset = new CssLength(0.0f);
        style.opacity = 1.0f;
        style.color = 0xff000000;
        style.display = true;
        style.visibility = true;
        style.stopColor = Integer.valueOf(0xff000000);
        style.stopOpacity = 1.0f;
        style.clipPath = null;
        style.clipRule = 0;
        style.fontSize = new CssLength(12.0f, 7);
        style.overflow = true;
        style.solidColor = Integer.valueOf(0xff000000);
        style.solidOpacity = 1.0f;
        return style;
    }

    /** Puts the properties that children do not inherit back to their initial values. */
    public final void resetNonInherited(boolean isRootSvg) {
        this.display = true;
        this.opacity = 1.0f;
        this.stopColor = Integer.valueOf(0xff000000);
        this.stopOpacity = 1.0f;
        this.clipPath = null;
        // Nested svg elements clip to their viewport unless told otherwise; the root does not.
        this.overflow = isRootSvg;
        this.solidColor = Integer.valueOf(0xff000000);
        this.solidOpacity = 1.0f;
    }

    /** Copies over this style every property that other specifies. */
    public final void overlay(SvgStyle other) {
        long flags = other.specifiedFlags;
        if ((flags & FILL) != 0) this.fill = other.fill;
        if ((flags & FILL_RULE) != 0) this.fillRule = other.fillRule;
        if ((flags & FILL_OPACITY) != 0) this.fillOpacity = other.fillOpacity;
        if ((flags & STROKE) != 0) this.stroke = other.stroke;
        if ((flags & STROKE_OPACITY) != 0) this.strokeOpacity = other.strokeOpacity;
        if ((flags & STROKE_WIDTH) != 0) this.strokeWidth = other.strokeWidth;
        if ((flags & STROKE_LINECAP) != 0) this.strokeLineCap = other.strokeLineCap;
        if ((flags & STROKE_LINEJOIN) != 0) this.strokeLineJoin = other.strokeLineJoin;
        if ((flags & STROKE_MITERLIMIT) != 0) this.strokeMiterLimit = other.strokeMiterLimit;
        if ((flags & STROKE_DASHARRAY) != 0) this.strokeDashArray = other.strokeDashArray;
        if ((flags & STROKE_DASHOFFSET) != 0) this.strokeDashOffset = other.strokeDashOffset;
        if ((flags & OPACITY) != 0) this.opacity = other.opacity;
        if ((flags & COLOR) != 0) this.color = other.color;
        if ((flags & DISPLAY) != 0) this.display = other.display;
        if ((flags & VISIBILITY) != 0) this.visibility = other.visibility;
        if ((flags & STOP_COLOR) != 0) this.stopColor = other.stopColor;
        if ((flags & STOP_OPACITY) != 0) this.stopOpacity = other.stopOpacity;
        if ((flags & CLIP_PATH) != 0) this.clipPath = other.clipPath;
        if ((flags & CLIP_RULE) != 0) this.clipRule = other.clipRule;
        if ((flags & FONT_SIZE) != 0) this.fontSize = other.fontSize;
        if ((flags & OVERFLOW) != 0) this.overflow = other.overflow;
        if ((flags & SOLID_COLOR) != 0) this.solidColor = other.solidColor;
        if ((flags & SOLID_OPACITY) != 0) this.solidOpacity = other.solidOpacity;
        this.specifiedFlags |= flags;
    }

    @Override
    public final SvgStyle clone() {
        try {
            return (SvgStyle) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
