package unnamed;

import android.content.DialogInterface;

/**
 * The sheet's dialog has closed (by the sheet or by the system): the sheet finishes its cleanup.
 */
public final class SheetDismissListener implements DialogInterface.OnDismissListener {
    public final SheetDialog sheet;
    public final byte kind;

    public SheetDismissListener(SheetDialog sheet, byte kind) {
        this.sheet = sheet;
        this.kind = kind;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.sheet.dismissImmediately();
    }
}
