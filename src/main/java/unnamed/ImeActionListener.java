package unnamed;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * The keyboard's action key, by kind: 0 searches in SearchResultsView (IME_ACTION_SEARCH), 1
 * imports from the link field of SourceImportPanel (IME_ACTION_GO). Other actions are left to the
 * editor.
 */
public final class ImeActionListener implements TextView.OnEditorActionListener {
    public final Object owner;
    public final byte kind;

    public ImeActionListener(Object owner, byte kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (kind == 0) {
            if (actionId != 3) {
                return false;
            }
            ((SearchResultsView) owner).submitSearch();
            return true;
        }
        if (actionId != 2) {
            return false;
        }
        SourceImportPanel panel = (SourceImportPanel) owner;
        if (!panel.isBusy()) {
            panel.submit();
        }
        return true;
    }
}
