/*
 * Builds, once at class initialisation, a lookup table from CSS color names to int color values.
 * The static block fills the public NAMED_COLORS map through StringFormat helpers that take two
 * entries per call, plus direct puts for a few leftovers. Names that are spelling aliases, such as
 * gray and grey, or that share a value, such as aqua and cyan, are given one boxed Integer that is
 * reused for each name. Names are added in alphabetical order, except transparent, which comes
 * last.
 */
package unnamed;

import java.util.HashMap;

public abstract class CssColorTable {
    /**
     * Keys are lowercase and HashMap lookups are case-sensitive, so callers must lowercase a name
     * first. The capacity 47 is only a starting size: the block adds far more entries, so the map
     * resizes as it fills. The map is public and mutable.
     */
    public static final HashMap NAMED_COLORS = new HashMap<>(47);

    static {
        // Each putColors call carries two entries, with each value written just before its name.
        StringFormat.putColors(-984833, NAMED_COLORS, "aliceblue", -332841, "antiquewhite");
        // Boxed once and reused, so aqua and later cyan map to the same Integer object.
        Integer valueOf = Integer.valueOf(-16711681);
        // putColorsShared takes its first pair as name and then value, so a shared Integer can be
        // passed; its second pair keeps the putColors order.
        StringFormat.putColorsShared(NAMED_COLORS, "aqua", valueOf, -8388652, "aquamarine");
        StringFormat.putColors(-983041, NAMED_COLORS, "azure", -657956, "beige");
        StringFormat.putColors(-6972, NAMED_COLORS, "bisque", -16777216, "black");
        StringFormat.putColors(-5171, NAMED_COLORS, "blanchedalmond", -16776961, "blue");
        StringFormat.putColors(-7722014, NAMED_COLORS, "blueviolet", -5952982, "brown");
        StringFormat.putColors(-2180985, NAMED_COLORS, "burlywood", -10510688, "cadetblue");
        StringFormat.putColors(-8388864, NAMED_COLORS, "chartreuse", -2987746, "chocolate");
        StringFormat.putColors(-32944, NAMED_COLORS, "coral", -10185235, "cornflowerblue");
        StringFormat.putColors(-1828, NAMED_COLORS, "cornsilk", -2354116, "crimson");
        StringFormat.putColorsShared(NAMED_COLORS, "cyan", valueOf, -16777077, "darkblue");
        StringFormat.putColors(-16741493, NAMED_COLORS, "darkcyan", -4684277, "darkgoldenrod");
        // darkgray and darkgrey both use this one Integer, split across the next two calls.
        Integer valueOf2 = Integer.valueOf(-5658199);
        StringFormat.putColorsShared(NAMED_COLORS, "darkgray", valueOf2, -16751616, "darkgreen");
        StringFormat.putColorsShared(NAMED_COLORS, "darkgrey", valueOf2, -4343957, "darkkhaki");
        StringFormat.putColors(-7667573, NAMED_COLORS, "darkmagenta", -11179217, "darkolivegreen");
        StringFormat.putColors(-29696, NAMED_COLORS, "darkorange", -6737204, "darkorchid");
        StringFormat.putColors(-7667712, NAMED_COLORS, "darkred", -1468806, "darksalmon");
        StringFormat.putColors(-7357297, NAMED_COLORS, "darkseagreen", -12042869, "darkslateblue");
        // Alias pairs with no neighbour to pair a call with are put directly.
        Integer valueOf3 = Integer.valueOf(-13676721);
        NAMED_COLORS.put("darkslategray", valueOf3);
        NAMED_COLORS.put("darkslategrey", valueOf3);
        // Plain ints are passed here and boxed at the call, so this call shares no value.
        StringFormat.putColorsShared(NAMED_COLORS, "darkturquoise", -16724271, -7077677, "darkviolet");
        StringFormat.putColors(-60269, NAMED_COLORS, "deeppink", -16728065, "deepskyblue");
        Integer valueOf4 = Integer.valueOf(-9868951);
        NAMED_COLORS.put("dimgray", valueOf4);
        NAMED_COLORS.put("dimgrey", valueOf4);
        StringFormat.putColorsShared(NAMED_COLORS, "dodgerblue", -14774017, -5103070, "firebrick");
        StringFormat.putColors(-1296, NAMED_COLORS, "floralwhite", -14513374, "forestgreen");
        // Reused further down for magenta, so fuchsia and magenta give equal values.
        Integer valueOf5 = Integer.valueOf(-65281);
        StringFormat.putColorsShared(NAMED_COLORS, "fuchsia", valueOf5, -2302756, "gainsboro");
        StringFormat.putColors(-460545, NAMED_COLORS, "ghostwhite", -10496, "gold");
        NAMED_COLORS.put("goldenrod", -2448096);
        // gray and grey share this value; green and greenyellow sit between them to keep the
        // alphabetical order.
        Integer valueOf6 = Integer.valueOf(-8355712);
        NAMED_COLORS.put("gray", valueOf6);
        StringFormat.putColors(-16744448, NAMED_COLORS, "green", -5374161, "greenyellow");
        StringFormat.putColorsShared(NAMED_COLORS, "grey", valueOf6, -983056, "honeydew");
        StringFormat.putColors(-38476, NAMED_COLORS, "hotpink", -3318692, "indianred");
        StringFormat.putColors(-11861886, NAMED_COLORS, "indigo", -16, "ivory");
        StringFormat.putColors(-989556, NAMED_COLORS, "khaki", -1644806, "lavender");
        StringFormat.putColors(-3851, NAMED_COLORS, "lavenderblush", -8586240, "lawngreen");
        StringFormat.putColors(-1331, NAMED_COLORS, "lemonchiffon", -5383962, "lightblue");
        StringFormat.putColors(-1015680, NAMED_COLORS, "lightcoral", -2031617, "lightcyan");
        NAMED_COLORS.put("lightgoldenrodyellow", -329006);
        // lightgray and lightgrey share this value, with lightgreen put between them
        // alphabetically.
        Integer valueOf7 = Integer.valueOf(-2894893);
        NAMED_COLORS.put("lightgray", valueOf7);
        NAMED_COLORS.put("lightgreen", -7278960);
        NAMED_COLORS.put("lightgrey", valueOf7);
        StringFormat.putColors(-18751, NAMED_COLORS, "lightpink", -24454, "lightsalmon");
        StringFormat.putColors(-14634326, NAMED_COLORS, "lightseagreen", -7876870, "lightskyblue");
        Integer valueOf8 = Integer.valueOf(-8943463);
        NAMED_COLORS.put("lightslategray", valueOf8);
        NAMED_COLORS.put("lightslategrey", valueOf8);
        StringFormat.putColorsShared(NAMED_COLORS, "lightsteelblue", -5192482, -32, "lightyellow");
        StringFormat.putColors(-16711936, NAMED_COLORS, "lime", -13447886, "limegreen");
        NAMED_COLORS.put("linen", -331546);
        NAMED_COLORS.put("magenta", valueOf5);
        StringFormat.putColors(-8388608, NAMED_COLORS, "maroon", -10039894, "mediumaquamarine");
        StringFormat.putColors(-16777011, NAMED_COLORS, "mediumblue", -4565549, "mediumorchid");
        StringFormat.putColors(-7114533, NAMED_COLORS, "mediumpurple", -12799119, "mediumseagreen");
        StringFormat.putColors(-8689426, NAMED_COLORS, "mediumslateblue", -16713062, "mediumspringgreen");
        StringFormat.putColors(-12004916, NAMED_COLORS, "mediumturquoise", -3730043, "mediumvioletred");
        StringFormat.putColors(-15132304, NAMED_COLORS, "midnightblue", -655366, "mintcream");
        StringFormat.putColors(-6943, NAMED_COLORS, "mistyrose", -6987, "moccasin");
        StringFormat.putColors(-8531, NAMED_COLORS, "navajowhite", -16777088, "navy");
        StringFormat.putColors(-133658, NAMED_COLORS, "oldlace", -8355840, "olive");
        StringFormat.putColors(-9728477, NAMED_COLORS, "olivedrab", -23296, "orange");
        StringFormat.putColors(-47872, NAMED_COLORS, "orangered", -2461482, "orchid");
        StringFormat.putColors(-1120086, NAMED_COLORS, "palegoldenrod", -6751336, "palegreen");
        StringFormat.putColors(-5247250, NAMED_COLORS, "paleturquoise", -2396013, "palevioletred");
        StringFormat.putColors(-4139, NAMED_COLORS, "papayawhip", -9543, "peachpuff");
        StringFormat.putColors(-3308225, NAMED_COLORS, "peru", -16181, "pink");
        StringFormat.putColors(-2252579, NAMED_COLORS, "plum", -5185306, "powderblue");
        StringFormat.putColors(-8388480, NAMED_COLORS, "purple", -10079335, "rebeccapurple");
        StringFormat.putColors(-65536, NAMED_COLORS, "red", -4419697, "rosybrown");
        StringFormat.putColors(-12490271, NAMED_COLORS, "royalblue", -7650029, "saddlebrown");
        StringFormat.putColors(-360334, NAMED_COLORS, "salmon", -744352, "sandybrown");
        StringFormat.putColors(-13726889, NAMED_COLORS, "seagreen", -2578, "seashell");
        StringFormat.putColors(-6270419, NAMED_COLORS, "sienna", -4144960, "silver");
        StringFormat.putColors(-7876885, NAMED_COLORS, "skyblue", -9807155, "slateblue");
        Integer valueOf9 = Integer.valueOf(-9404272);
        NAMED_COLORS.put("slategray", valueOf9);
        NAMED_COLORS.put("slategrey", valueOf9);
        StringFormat.putColorsShared(NAMED_COLORS, "snow", -1286, -16711809, "springgreen");
        StringFormat.putColors(-12156236, NAMED_COLORS, "steelblue", -2968436, "tan");
        StringFormat.putColors(-16744320, NAMED_COLORS, "teal", -2572328, "thistle");
        StringFormat.putColors(-40121, NAMED_COLORS, "tomato", -12525360, "turquoise");
        StringFormat.putColors(-1146130, NAMED_COLORS, "violet", -663885, "wheat");
        StringFormat.putColors(-1, NAMED_COLORS, "white", -657931, "whitesmoke");
        StringFormat.putColors(-256, NAMED_COLORS, "yellow", -6632142, "yellowgreen");
        // Every other value is a negative int, so transparent is the only entry that maps to 0;
        // code reading the map must not treat negative values as missing.
        NAMED_COLORS.put("transparent", 0);
    }
}
