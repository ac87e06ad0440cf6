/*
 * A text watcher whose behaviour depends on mode. In mode 0 it acts after each edit: it stores the
 * trimmed text as a ChannelListView's query and refreshes that view. Any other mode passes the
 * full current text to a Callback2 on each change. beforeTextChanged does nothing in any mode.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

public final class InputWatcher implements TextWatcher {
    public final Object target; public final byte mode;

    private final void onAfterEdit(Editable editable) {}

    private final void onTextEdited(CharSequence charSequence, int start, int before, int count) {}

    private final void onBeforeEdit(CharSequence charSequence, int start, int before, int count) {}

    private final void onTextChanging(CharSequence charSequence, int start, int before, int count) {}

    /**
     * target must be a ChannelListView for mode 0 and a Callback2 for any other mode, or the casts
     * below throw ClassCastException.
     */
    public InputWatcher(Object target, byte mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        switch (mode) {
            case 0:
                ChannelListView channelListView = (ChannelListView) this.target;
                // String.valueOf turns a null Editable into the text "null" rather than failing.
                channelListView.query = StringUtils2.trim(String.valueOf(editable)).toString();
                channelListView.refresh(true);
                break;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {
        switch (mode) {
            case 0:
                break;
        }
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        switch (this.mode) {
            case 0:
                break;
            default:
                ((Callback2) this.target).invoke(String.valueOf(charSequence));
                break;
        }
    }
}
