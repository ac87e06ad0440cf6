/*
 * Acts as an activity-result contract in two modes chosen by kind. Kind 0 opens a document picker
 * filtered by MIME types and yields the chosen Uri. Any other kind requests one runtime permission
 * and yields a Boolean. createIntent builds the request, createHelper can supply an answer without
 * launching, and parseResult turns the returned Intent and result code into the value for the same
 * mode.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.Serializable;

public final class DocumentOrPermissionContract extends ControlUtils {
    /**
     * 0 selects the document picker; every other value selects the permission request.
     */
    public final byte kind;

    public DocumentOrPermissionContract(byte kind) {
        this.kind = kind;
    }

    @Override
    public final Intent createIntent(Context context, Serializable input) {
        switch (kind) {
            case 0:
                String[] mimeTypes = (String[]) input;
                Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT").putExtra("android.intent.extra.MIME_TYPES", mimeTypes).setType("*/*");
                intent.getClass();
                return intent;

            default:
                String permission = (String) input;
                // The single permission is wrapped in a one-element array because the request
                // extra carries an array.
                String[] array = {permission};
                Intent result = new Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS").putExtra("androidx.activity.result.contract.extra.PERMISSIONS", array);
                result.getClass();
                return result;
        }
    }

    /**
     * Picker mode always returns null. Permission mode returns a DrawableFactory of kind 23 when
     * checkSelfPermission reports 0, the platform's PERMISSION_GRANTED value, and null otherwise.
     */
    public final DrawableFactory createHelper(Context context, Serializable input) {
        switch (kind) {
            case 0:
                String[] mimeTypes = (String[]) input;
                return null;

            default:
                String permission = (String) input;
                if (CoroutineUtil.checkSelfPermission(context, permission) == 0) {
                    return new DrawableFactory((byte) 23);
                } else {
                    return null;
                }
        }
    }

    @Override
    public final Object parseResult(Intent intent, int resultCode) {
        switch (kind) {
            case 0:
                Uri uri = null;
                // -1 is Activity.RESULT_OK; any other code discards the Intent, so null is
                // returned instead of a Uri.
                if (resultCode != -1) {
                    intent = null;
                }
                return intent != null ? intent.getData() : uri;

            default:
                // A missing Intent or any non-OK result code counts as not granted.
                if (intent == null || resultCode != -1) {
                    return false;
                }
                int[] results = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS");
                boolean granted = false;
                if (results != null) {
                    // The result is true as soon as one grant result is 0. A null or empty results
                    // array leaves it false.
                    for (int result : results) {
                        if (result == 0) {
                            granted = true;
                            break;
                        }
                    }
                }
                return granted;
        }
    }
}
