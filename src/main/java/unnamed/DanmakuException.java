/*
 * An IOException that also records whether content was malformed, plus a small data-type code. The
 * four factory methods fix the flag and code for each case, and getMessage appends both to the
 * message text.
 */
package unnamed;

import java.io.IOException;

public class DanmakuException extends IOException {

    public static DanmakuException malformedWithCause(String message, Exception cause) {
        return new DanmakuException(message, cause, true, 1);
    }

    public static DanmakuException readFailedWithCause(String message, Exception cause) {
        return new DanmakuException(message, cause, true, 4);
    }

    public static DanmakuException malformedContent(String message) {
        return new DanmakuException(message, null, true, 8);
    }

    public static DanmakuException unexpectedContent(String message) {
        return new DanmakuException(message, null, false, 1);
    }

    public final boolean contentMalformed;
    public final byte dataType;

    public DanmakuException(String message, Throwable cause, boolean contentMalformed, int dataType) {
        super(message, cause);

        this.contentMalformed = contentMalformed;
        // The codes the factories pass, 1, 4 and 8, all fit in a byte.
        this.dataType = (byte) dataType;
    }

    @Override
    public String getMessage() {
        String message = super.getMessage();

        // A null message yields only the braces part; otherwise a space separates the two, so
        // malformedContent("bad") reads bad {contentIsMalformed=true, dataType=8}.
        if (message == null) {
            message = "";
        } else {
            message += " ";
        }

        message += "{" + "contentIsMalformed=" + contentMalformed + ", dataType=" + dataType + "}";
        return message;
    }
}
