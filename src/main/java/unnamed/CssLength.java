/*
 * A float value paired with an integer unit code, resolved to pixels for SVG rendering. toPixels
 * covers units that need no context, while the calculate methods read text size and the viewport
 * (or the viewBox when no viewport is set) from the renderer's state. Percentages (raw code 9) get
 * separate rules for width, height and the diagonal; other units go through
 * StringFormat.unitIndex.
 */
package unnamed;

public final class CssLength implements Cloneable {
    public final float value;
    public final int unit;

    /**
     * The one-argument form uses unit 1, which toString prints as px.
     */
    public CssLength(float f) {
        this.value = f;
        this.unit = 1;
    }

    public CssLength(float f, int i) {
        this.value = f;
        this.unit = i;
    }

    // Converts absolute units to pixels at 96 dpi; relative units return the raw value.
    public final float toPixels() {
        switch (StringFormat.unitIndex(this.unit)) {
            case 3:
                return this.value * 96.0f;
            // Each absolute case scales to 96 per base unit: here a value of 2.54 gives 96, and at
            // index 6 a value of 72 gives 96.
            case 4:
                return this.value * 96.0f / 2.54f;
            case 5:
                return this.value * 96.0f / 25.4f;
            case 6:
                return this.value * 96.0f / 72.0f;
            case 7:
                return this.value * 96.0f / 6.0f;
            default:
                return this.value;
        }
    }

    // Percentages are taken of the viewport diagonal divided by sqrt(2).
    public final float calculateDiagonal(SvgRenderer cacheStore) {
        // Example: a 300 by 400 box has diagonal 500, which divided by 1.414 is about 353.6, so 50
        // percent resolves to about 176.8; a square box skips the square root because its
        // normalized diagonal equals its width.
        if (this.unit == 9) {
            RenderState holder = cacheStore.state;
            RectBox box = holder.viewPort;
            if (box == null) {
                box = holder.viewBox;
            }
            if (box == null) {
                return this.value;
            }
            float width = box.width;
            float height = box.height;
            return this.value * (width != height ? (float) (Math.sqrt(height * height + width * width) / 1.414213562373095) : width) / 100.0f;
        }
        return calculate(cacheStore);
    }

    public final float calculate(SvgRenderer cacheStore, float f) {
        // Percent is taken of the supplied reference length f, so 25 percent of 200 gives 50; any
        // other unit ignores f.
        return this.unit == 9 ? this.value * f / 100.0f : calculate(cacheStore);
    }

    public final float calculate(SvgRenderer cacheStore) {
        float textSize;
        switch (StringFormat.unitIndex(this.unit)) {
            // Index 1 multiplies by the fill paint's text size and index 2 by half of it: with
            // text size 16, a value of 1.5 gives 24 or 12.
            case 1:
                textSize = cacheStore.state.fillPaint.getTextSize();
                break;
            case 2:
                textSize = cacheStore.state.fillPaint.getTextSize() / 2.0f;
                break;
            case 3:
                return this.value * 96.0f;
            case 4:
                return this.value * 96.0f / 2.54f;
            case 5:
                return this.value * 96.0f / 25.4f;
            case 6:
                return this.value * 96.0f / 72.0f;
            case 7:
                return this.value * 96.0f / 6.0f;
            // Index 8 takes a percent of the box width; with neither viewport nor viewBox the raw
            // value is returned.
            case 8: {
                RenderState holder = cacheStore.state;
                RectBox box = holder.viewPort;
                if (box == null) {
                    box = holder.viewBox;
                }
                if (box == null) {
                    return this.value;
                }
                return this.value * box.width / 100.0f;
            }
            default:
                return this.value;
        }
        return textSize * this.value;
    }

    /**
     * Height counterpart of the diagonal rule: percent of the box height, otherwise the general
     * rules.
     */
    public final float calculateVertical(SvgRenderer cacheStore) {
        if (this.unit == 9) {
            RenderState holder = cacheStore.state;
            RectBox box = holder.viewPort;
            if (box == null) {
                box = holder.viewBox;
            }
            if (box == null) {
                return this.value;
            }
            return this.value * box.height / 100.0f;
        }
        return calculate(cacheStore);
    }

    public final boolean isNegative() {
        return this.value < 0.0f;
    }

    public final boolean isZero() {
        return this.value == 0.0f;
    }

    @Override
    public final String toString() {
        // Value and suffix are joined without a space, as in 12.0px; an unknown unit prints the
        // suffix null.
        StringBuilder builder = new StringBuilder().append(String.valueOf(this.value));
        String suffix;
        switch (this.unit) {
            case 1:
                suffix = "px";
                break;
            case 2:
                suffix = "em";
                break;
            case 3:
                suffix = "ex";
                break;
            case 4:
                suffix = "in";
                break;
            case 5:
                suffix = "cm";
                break;
            case 6:
                suffix = "mm";
                break;
            case 7:
                suffix = "pt";
                break;
            case 8:
                suffix = "pc";
                break;
            case 9:
                suffix = "percent";
                break;
            default:
                suffix = "null";
                break;
        }
        return builder.append(suffix).toString();
    }
}
