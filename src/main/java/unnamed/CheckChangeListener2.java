/*
 * Forwards every checked-state change of a compound button to a callback as a boxed Boolean. It
 * ignores which button fired.
 */
package unnamed;

import android.widget.CompoundButton;

public final class CheckChangeListener2 implements CompoundButton.OnCheckedChangeListener {
    public final Callback2 callback;

    public CheckChangeListener2(Callback2 callback) {
        this.callback = callback;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        Boolean boolValueOf = Boolean.valueOf(z);
        this.callback.invoke(boolValueOf);
    }
}
