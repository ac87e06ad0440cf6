package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The envelopes in which the script bridge (ScriptInvoker) answers a script: {"ok":true,"value":…}
 * for a result and {"ok":false,"error":…} for an error, the same shape as the compute page's
 * answers that ScriptEvalTask reads.
 */
public final class EncryptStorage {
    private EncryptStorage() {
    }

    public static String wrapResult(Object value) {
        try {
            return new JSONObject().put("ok", true).put("value", value == null ? JSONObject.NULL : value).toString();
        } catch (JSONException e) {
            // Only a non-finite number is refused; it goes back as an error.
            return wrapError(e.getMessage());
        }
    }

    public static String wrapError(String message) {
        try {
            return new JSONObject().put("ok", false).put("error", message).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
