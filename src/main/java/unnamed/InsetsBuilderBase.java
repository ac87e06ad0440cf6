package unnamed;

import android.graphics.Rect;

/**
 * Builds window insets type by type: onEvent sets the insets of every type bit in its mask
 * (insetValues is indexed by bit), and build applies them. This base, for API levels without a
 * platform builder, hands them to the result as overridden insets; the subclasses give them to
 * the platform builder through the setters, which do nothing here.
 */
public class InsetsBuilderBase {
    public final WindowInsetsCompat insets;
    public InsetsValue[] insetValues;
    public Rect[][] boundingRects;
    public Rect[][] precisionRects;

    public InsetsBuilderBase() {
        this(new WindowInsetsCompat());
    }

    public InsetsBuilderBase(WindowInsetsCompat insets) {
        this.insets = insets;
    }

    public void onEvent(int typeMask, InsetsValue value) {
        if (this.insetValues == null) {
            this.insetValues = new InsetsValue[10];
        }
        for (int type = 1, index = 0; type <= 512; type <<= 1, index++) {
            if ((typeMask & type) != 0) {
                this.insetValues[index] = value;
            }
        }
    }

    // The system window insets cover status and navigation bars together; the gesture and
    // tappable insets go on as they were set.
    public void applyInsetTypes() {
        InsetsValue[] values = this.insetValues;
        if (values == null) {
            return;
        }
        InsetsValue status = values[0] != null ? values[0] : this.insets.impl.getInsets(1);
        InsetsValue navigation = values[1] != null ? values[1] : this.insets.impl.getInsets(2);
        setSystemWindowInsets(InsetsValue.max(status, navigation));
        if (values[4] != null) {
            setSystemGestureInsets(values[4]);
        }
        if (values[5] != null) {
            setMandatorySystemGestureInsets(values[5]);
        }
        if (values[6] != null) {
            setTappableElementInsets(values[6]);
        }
    }

    public WindowInsetsCompat build() {
        applyInsetTypes();
        this.insets.impl.setOverriddenInsets(this.insetValues);
        return this.insets;
    }

    public void setSystemWindowInsets(InsetsValue insets) {
    }

    public void setSystemGestureInsets(InsetsValue insets) {
    }

    public void setMandatorySystemGestureInsets(InsetsValue insets) {
    }

    public void setTappableElementInsets(InsetsValue insets) {
    }

    public void setStableInsets(InsetsValue insets) {
    }
}
