/*
 * On each text edit, stores the new text as the activity's search query and re-renders items for
 * the type string given at construction. Both steps are skipped while the holder's state has a
 * pending value.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import dev.belsara.app.MainActivity;

public final class InputTextWatcher implements TextWatcher {
    public final ActivityHolder holder;
    public final MainActivity activity;
    public final String str;

    public InputTextWatcher(ActivityHolder holder, MainActivity mainActivity, String type) {
        this.holder = holder;
        this.activity = mainActivity;
        this.str = type;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        if (this.holder.state.pending == null) {
            // A null sequence is stored as the text "null".
            this.activity.searchQuery = String.valueOf(charSequence);
            MainActivity mainActivity = this.activity;
            String direction = this.str;
            mainActivity.renderItems(direction);
        }
    }
}
