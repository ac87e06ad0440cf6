package unnamed;

import android.net.Uri;

import kotlin.Unit;

/**
 * The results of the backup pickers of a BackupRestoreManager. 0: the document to export into was
 * created; 1: the backup to restore was picked. A cancelled picker gives a null Uri and does nothing.
 */
public final class ImportCallback implements Callback2 {
    public final BackupRestoreManager manager;
    public final byte kind;

    public ImportCallback(BackupRestoreManager manager, byte kind) {
        this.manager = manager;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object value) {
        Uri uri = (Uri) value;
        if (uri != null) {
            if (kind == 0) {
                manager.exportBackup(uri);
            } else {
                manager.restoreFrom(uri);
            }
        }
        return Unit.INSTANCE;
    }
}
