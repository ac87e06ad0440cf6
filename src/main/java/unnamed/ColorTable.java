package unnamed;

/** The caption colours by style index: white, green, blue, cyan, red, yellow, magenta. */
public abstract class ColorTable {
    public static final int[] COLORS = {-1, -16711936, -16776961, -16711681, -65536, -256, -65281};
}
