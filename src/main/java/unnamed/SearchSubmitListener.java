/*
 * Editor action listener with two modes chosen by constructor: kind 0 holds a SheetDialog and runs
 * a search through it, kind 1 holds a string and hands the field to MainActivity.submitSearch.
 * Only action 3 is consumed; any other action returns false so the editor's default handling goes
 * on.
 */
package unnamed;

import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import dev.belsara.app.MainActivity;

public final class SearchSubmitListener implements TextView.OnEditorActionListener {
    public final byte actionKind;
    public final MainActivity activity;
    public final ActivityHolder moduleState;
    public final Object payload;
    public final EditText searchField;

    /**
     * Kind 1: the payload is the string later passed to submitSearch.
     */
    public SearchSubmitListener(EditText editText, ActivityHolder activityHolder, MainActivity activityHolder2, String str) {
        this.actionKind = (byte) 1;
        this.searchField = editText;
        this.moduleState = activityHolder;
        this.activity = activityHolder2;
        this.payload = str;
    }

    /**
     * Kind 0: the payload is the SheetDialog used when the action fires.
     */
    public SearchSubmitListener(EditText editText, SheetDialog sheetDialog, ActivityHolder activityHolder, MainActivity activityHolder2) {
        this.actionKind = (byte) 0;
        this.searchField = editText;
        this.payload = sheetDialog;
        this.moduleState = activityHolder;
        this.activity = activityHolder2;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        Object obj = this.payload;
        MainActivity mainActivity = this.activity;
        ActivityHolder activityHolder = this.moduleState;
        EditText editText = this.searchField;
        switch (this.actionKind) {
            case 0:
                // 3 is the IME search action.
                if (i != 3) {
                    return false;
                }
                // The text is trimmed first; blank input still consumes the action but starts
                // nothing, otherwise an ActionRunnable3 carrying the trimmed query goes to the
                // dialog's showWhenReady.
                String obj2 = StringUtils2.trim(editText.getText().toString()).toString();
                if (StringUtils2.isBlank(obj2)) {
                    return true;
                }
                ((SheetDialog) obj).showWhenReady(new ActionRunnable3(activityHolder, mainActivity, obj2, (byte) 7));
                return true;
            // Every kind other than 0 takes this path.
            default:
                if (i != 3) {
                    return false;
                }
                MainActivity.submitSearch(editText, activityHolder, mainActivity, (String) obj);
                return true;
        }
    }
}
