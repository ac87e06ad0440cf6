package unnamed;

import android.widget.CompoundButton;

/** Keeps one slot of a check-list dialog's working copy in step with its checkbox. */
public final class CheckedStateListener implements CompoundButton.OnCheckedChangeListener {
    public final boolean[] checked;
    public final int index;

    public CheckedStateListener(boolean[] checked, int index) {
        this.checked = checked;
        this.index = index;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        checked[index] = isChecked;
    }
}
