package unnamed;

import org.json.JSONObject;

/**
 * A web session task that failed in a way that the page reported (BrowserTaskSupport.throwBrowserError
 * writes these as "WBX_BROWSER:" followed by a JSON object with code, message and details).
 * retryAfterSeconds is set when the page asked to be left alone for a while.
 */
public final class BrowserCommandException extends RuntimeException {
    public static final String PREFIX = "WBX_BROWSER:";

    public final String code;
    public final Integer retryAfterSeconds;

    public BrowserCommandException(String code, String message, Integer retryAfterSeconds) {
        super(message);
        this.code = code;
        this.retryAfterSeconds = retryAfterSeconds;
    }

    /** The browser error that error (or one of its causes) carries, or null when it is another failure. */
    public static BrowserCommandException from(Throwable error) {
        for (Throwable cause = error; cause != null; cause = cause.getCause()) {
            if (cause instanceof BrowserCommandException) {
                return (BrowserCommandException) cause;
            }
            String text = cause.getMessage();
            if (text == null || !text.startsWith(PREFIX)) {
                continue;
            }
            try {
                JSONObject body = new JSONObject(text.substring(PREFIX.length()));
                JSONObject details = body.optJSONObject("details");
                Integer retryAfter = details != null && details.has("retryAfterSeconds") ? details.getInt("retryAfterSeconds") : null;
                return new BrowserCommandException(body.isNull("code") ? null : body.optString("code"), body.optString("message"), retryAfter);
            } catch (org.json.JSONException malformed) {
                return null;
            }
        }
        return null;
    }
}
