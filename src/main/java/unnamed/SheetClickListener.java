package unnamed;

import android.view.View;

/**
 * Taps on a SheetDialog. kind 0, the close button: dismiss. kind 1, the scrim outside the
 * sheet: dismiss when the sheet is cancelable.
 */
public final class SheetClickListener implements View.OnClickListener {
    public final SheetDialog sheet;
    public final byte kind;

    public SheetClickListener(SheetDialog sheet, byte kind) {
        this.sheet = sheet;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (this.kind == 0 || this.sheet.cancelOnTouchOutside) {
            this.sheet.dismiss();
        }
    }
}
