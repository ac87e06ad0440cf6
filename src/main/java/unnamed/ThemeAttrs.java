/*
 * Exposes a fixed table of twelve attribute ids as one shared static array; instances carry no
 * state.
 */
package unnamed;

public abstract class ThemeAttrs {
    public static final int[] themeAttrIds;

    static {
        themeAttrIds = new int[]{16842948, 16842987, 16842993, 2130903053, 2130903054, 2130903055, 2130903056,
                2130903057, 2130903078, 2130903094, 2130903114, 2130903115};
    }

    public ThemeAttrs() {
    }
}
