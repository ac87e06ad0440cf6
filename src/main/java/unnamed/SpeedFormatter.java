package unnamed;

import java.math.BigDecimal;

/**
 * The label of a playback speed, the way the speed pickers write it: "0.75×", "1×", "1.25×".
 */
public final class SpeedFormatter {
    private SpeedFormatter() {
    }

    public static String format(float speed) {
        // Float.toString gives the shortest decimal of the float, so 1.1f is "1.1", not 1.100000023.
        return new BigDecimal(Float.toString(speed)).stripTrailingZeros().toPlainString() + "\u00d7";
    }
}
