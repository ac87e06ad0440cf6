package unnamed;

import java.io.File;

import kotlin.io.FilesKt;
import kotlin.text.Charsets;

/**
 * The small functions of DebugLog, chosen by kind: 8 reads a log file's text, 9 and 11 step from
 * a throwable to its cause (the cause chain of logError and formatThrowable), 10 tells whether a
 * cause is an ErrorInfo, 12 names one throwable of the summary.
 */
public final class LogFunction implements Callback2 {
    public final byte kind;

    public LogFunction(byte kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(Object value) {
        switch (this.kind) {
            case 8:
                return FilesKt.readText((File) value, Charsets.UTF_8);
            case 10:
                return value instanceof ErrorInfo;
            case 12:
                // Only the class name: messages may hold addresses or account names, which the
                // log must not keep.
                return value.getClass().getSimpleName();
            default:
                return ((Throwable) value).getCause();
        }
    }
}
