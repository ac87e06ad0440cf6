/*
 * Click handler for one sheet option. It dismisses sheet on every click, then passes selection's
 * key to onSelect only when callbackEnabled is false.
 */
package unnamed;

import android.view.View;

public final class ActionClickListener implements View.OnClickListener {
    public final SheetDialog sheet;
    public final boolean callbackEnabled;
    public final MainActivityActionHandler onSelect;
    public final SourceItem selection;

    public ActionClickListener(SheetDialog sheet, boolean callbackEnabled, MainActivityActionHandler onSelect, SourceItem selection) {
        this.sheet = sheet;
        this.callbackEnabled = callbackEnabled;
        this.onSelect = onSelect;
        this.selection = selection;
    }

    @Override
    public final void onClick(View view) {
        // Dismissal runs first, so the sheet closes even when no callback follows.
        sheet.dismiss();
        if (!callbackEnabled) {
            String key = selection.key;
            onSelect.invoke(key);
        }
    }
}
