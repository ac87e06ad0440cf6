/*
 * Maps a download request. One whose status is running becomes a copy marked paused or failed,
 * carrying the cleaned error text with its http/https URLs replaced by a placeholder and cut to
 * 300 characters. Any other request is returned as is.
 */
package unnamed;

import java.util.regex.Pattern;

public final class ErrorStateUpdate implements Callback2 {
    public final boolean paused;
    public final Exception error;

    public ErrorStateUpdate(Exception error, boolean paused) {
        this.paused = paused;
        this.error = error;
    }

    @Override
    public final Object invoke(Object o) {
        DownloadRequest it = (DownloadRequest) o;
        if (Equality.areEqual(it.status, "running")) {
            String str2 = this.paused ? "paused" : "failed";
            MessageCleaner cleaner = MessageCleaner.INSTANCE;
            String errorMessage = this.error.getMessage();
            // A null exception message is cleaned as an empty string.
            String message = MessageCleaner.clean(errorMessage == null ? "" : errorMessage);
            Pattern compile = Pattern.compile("https?://\\S+");
            String masked = compile.matcher(message).replaceAll("[\u8d44\u6e90\u5730\u5740]");
            return DownloadRequest.copy$default(it, str2, 0L, 0, 0, StringUtils2.truncate(masked, 300), null, null, false, null, 64447);
        }
        return it;
    }
}
