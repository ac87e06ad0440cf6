package unnamed;

import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

/**
 * The picker that creates a new document of mimeType for the app to write into (the backup
 * export): launched with the suggested file name, it gives the new document's Uri, or null when
 * the user cancels.
 */
public final class JsonContract extends ControlUtils {
    public final String mimeType;

    public JsonContract(String mimeType) {
        this.mimeType = mimeType;
    }

    @Override
    public final Intent createIntent(Context context, Serializable input) {
        return new Intent(Intent.ACTION_CREATE_DOCUMENT).setType(this.mimeType).putExtra(Intent.EXTRA_TITLE, (String) input);
    }

    @Override
    public final Object parseResult(Intent intent, int resultCode) {
        // Only RESULT_OK (-1) carries the created document.
        return resultCode == -1 && intent != null ? intent.getData() : null;
    }
}
