package unnamed;

import java.util.HashMap;

/**
 * The SVG attributes that the renderer knows, in a fixed order (callers may keep the ordinal).
 * A constant's attribute name is its name with '_' read as '-' ("stroke_width" is "stroke-width");
 * any other name is UNSUPPORTED.
 */
public enum ElementType {
    CLASS, clip, clip_path, clipPathUnits, clip_rule, color, cx, cy, direction, dx, dy, fx, fy, d,
    display, fill, fill_rule, fill_opacity, font, font_family, font_size, font_weight, font_style,
    gradientTransform, gradientUnits, height, href, id, marker, marker_start, marker_mid, marker_end,
    markerHeight, markerUnits, markerWidth, mask, maskContentUnits, maskUnits, media, offset, opacity,
    orient, overflow, pathLength, patternContentUnits, patternTransform, patternUnits, points,
    preserveAspectRatio, r, refX, refY, requiredFeatures, requiredExtensions, requiredFormats,
    requiredFonts, rx, ry, solid_color, solid_opacity, space, spreadMethod, startOffset, stop_color,
    stop_opacity, stroke, stroke_dasharray, stroke_dashoffset, stroke_linecap, stroke_linejoin,
    stroke_miterlimit, stroke_opacity, stroke_width, style, systemLanguage, text_anchor,
    text_decoration, transform, type, vector_effect, version, viewBox, width, x, y, x1, y1, x2, y2,
    viewport_fill, viewport_fill_opacity, visibility, UNSUPPORTED;

    private static final HashMap<String, ElementType> byName = new HashMap<>();

    static {
        for (ElementType type : values()) {
            if (type == CLASS) {
                byName.put("class", type);
            } else if (type != UNSUPPORTED) {
                byName.put(type.name().replace('_', '-'), type);
            }
        }
    }

    public static ElementType fromName(String name) {
        ElementType type = byName.get(name);
        return type != null ? type : UNSUPPORTED;
    }
}
