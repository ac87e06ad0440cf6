/*
 * Static lookup from CSS font-size keywords to CssLength values, filled once when the class loads.
 */
package unnamed;

import java.util.HashMap;

public abstract class FontSizeTable {
    public static final HashMap fontSizes;

    // Initializer block for fontSizes
    static {
        // Capacity 9 with the default 0.75 load factor gives 16 buckets and a threshold of 12, so
        // the nine entries never trigger a resize.
        HashMap<String, CssLength> hashMap = new HashMap<>(9);
        fontSizes = hashMap;
        CssLength xxSmall = new CssLength(0.694f, 7);
        hashMap.put("xx-small", xxSmall);
        CssLength xSmall = new CssLength(0.833f, 7);
        hashMap.put("x-small", xSmall);
        CssLength small = new CssLength(10.0f, 7);
        hashMap.put("small", small);
        CssLength medium = new CssLength(12.0f, 7);
        hashMap.put("medium", medium);
        // From medium 12, each step up multiplies by 1.2: 14.4, then 17.28 stored as 17.3 and
        // 20.736 stored as 20.7; small is 12 / 1.2.
        CssLength large = new CssLength(14.4f, 7);
        hashMap.put("large", large);
        CssLength xLarge = new CssLength(17.3f, 7);
        hashMap.put("x-large", xLarge);
        CssLength xxLarge = new CssLength(20.7f, 7);
        hashMap.put("xx-large", xxLarge);
        CssLength smaller = new CssLength(83.33f, 9);
        hashMap.put("smaller", smaller);
        CssLength larger = new CssLength(120.0f, 9);
        hashMap.put("larger", larger);
    }
}
