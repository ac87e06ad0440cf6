/*
 * Handles the keyboard action key for a text field and sends it to one of two targets by kind.
 * Kind 0 treats the target as a MovieBrowseView, and any other kind treats it as a DanmakuManager.
 * Only action id 3 (IME_ACTION_SEARCH) is handled.
 */
package unnamed;

import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

public final class EditorActionListener implements TextView.OnEditorActionListener {
    public final byte kind;
    public final Object target;
    public final EditText editText;

    public EditorActionListener(Object obj, EditText editText, byte b) {
        this.kind = b;
        this.target = obj;
        this.editText = editText;
    }

    @Override // android.widget.TextView.OnEditorActionListener
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        boolean handled = false;
        EditText editText = this.editText;
        Object obj = this.target;
        switch (this.kind) {
            case 0:
                MovieBrowseView feedLoader = (MovieBrowseView) obj;
                if (i == 3) {
                    // The trimmed query must be stored before reset so that the reload uses the
                    // new text.
                    feedLoader.memory.query = TextUtils2.trim(editText.getText().toString()).toString();
                    feedLoader.reset();
                    handled = true;
                }
                break;
            default:
                DanmakuManager danmakuManager = (DanmakuManager) obj;
                if (i == 3) {
                    DanmakuManager.submitSearch(danmakuManager, editText);
                    handled = true;
                }
                break;
        }
        // Returning false for other actions lets the TextView apply its default handling.
        return handled;
    }
}
