package unnamed;

import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import dev.belsara.app.MainActivity;

/**
 * The keyboard's search action in the search dialog of the main screen: it starts the same search
 * as the dialog's button, with the text of the input.
 */
public final class SearchEditorListener implements TextView.OnEditorActionListener {
    public final EditText input;
    public final SheetDialog dialog;
    public final ActivityHolder module;
    public final MainActivity activity;

    public SearchEditorListener(EditText input, SheetDialog dialog, ActivityHolder module, MainActivity activity) {
        this.input = input;
        this.dialog = dialog;
        this.module = module;
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // 3 is EditorInfo.IME_ACTION_SEARCH; other actions keep their default handling.
        if (actionId != 3) {
            return false;
        }
        new UiActionTask(this.input, this.dialog, this.module, this.activity, (byte) 2).run();
        return true;
    }
}
