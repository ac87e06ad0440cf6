/*
 * Runs one of two coroutine bodies on a document Uri through MainActivity's content resolver,
 * chosen by the kind byte. Kind 0 writes the debug log dump as UTF-8 and yields Unit. Any other
 * kind reads the document as UTF-8 text, capped at 3 MB. create builds a fresh instance with the
 * same activity, uri and kind for the given continuation, and invoke runs that instance's
 * invokeSuspend. When the resolver returns no stream, an error is logged and the result is null.
 */
package unnamed;

import kotlin.Unit;

import android.content.Context;
import android.net.Uri;

import dev.belsara.app.MainActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public final class UriFileIo extends AbstractLambda implements Function2 {
    public final byte kind;
    public final MainActivity activity;
    public final Uri uri;

    /**
     * Arity 2 matches invoke's receiver and continuation arguments.
     */
    public UriFileIo(MainActivity activity, Uri uri, Continuation completion, byte kind) {
        super(2, completion);

        this.kind = kind;
        this.activity = activity;
        this.uri = uri;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        byte kind = this.kind;

        Uri uri = this.uri;
        MainActivity activity = this.activity;
        switch (kind) {
            case 0:
                UriFileIo writeTask = new UriFileIo(activity, uri, completion, (byte) 0);
                return writeTask;
            default:
                UriFileIo readTask = new UriFileIo(activity, uri, completion, (byte) 1);
                return readTask;
        }
    }

    @Override
    public final Object invoke(Object receiver, Object completion) {
        byte kind = this.kind;

        Unit unit = Unit.INSTANCE;
        ResultProvider provider = (ResultProvider) receiver;
        Continuation continuation = (Continuation) completion;
        switch (kind) {
            case 0:
                ((UriFileIo) create(provider, continuation)).invokeSuspend(unit);
                return unit;
            default:
                return ((UriFileIo) create(provider, continuation)).invokeSuspend(unit);
        }
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        try {
            byte kind = this.kind;
            Object result = null;
            Uri uri = this.uri;
            Context context = this.activity;
            switch (kind) {
                case 0: {
                    // Write the debug log to the chosen document.
                    ResultUtils.throwOnFailure($result);
                    OutputStream outputStream = context.getContentResolver().openOutputStream(uri);
                    if (outputStream != null) {
                        try {
                            byte[] bytes = DebugLog.dumpLog().getBytes(java.nio.charset.StandardCharsets.UTF_8);
                            // Null check on the encoded log bytes.
                            bytes.getClass();
                            outputStream.write(bytes);
                        } catch (Throwable e) {
                            try {
                                throw e;
                            } finally {
                                // On failure the stream goes to closeFinally together with the
                                // error, which then propagates.
                                AppUtils.closeFinally(outputStream, e);
                            }
                        }
                        // Success path: the stream is closed here after the write completes.
                        outputStream.close();
                        result = Unit.INSTANCE;
                    } else {
                        Logger2.error("无法写入文件");
                    }
                    return result;
                }
                default: {
                    // Read the chosen document as UTF-8 text, capped at 3 MB.
                    ResultUtils.throwOnFailure($result);
                    InputStream inputStream = context.getContentResolver().openInputStream(uri);
                    if (inputStream != null) {
                        try {
                            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                            byte[] chunk = new byte[8192];
                            while (true) {
                                // Checks for cancellation before each chunk of up to 8192 bytes,
                                // so a cancelled read stops between chunks.
                                CoroutineUtil.ensureActive(getContext());
                                int read = inputStream.read(chunk);
                                if (read >= 0) {
                                    // The check runs before the write, so the buffer never passes
                                    // 3145728 bytes (3 × 1024 × 1024). For example, 3,140,000
                                    // bytes held plus an 8192-byte chunk exceeds the cap and
                                    // throws.
                                    if (buffer.size() + read > 3145728) {
                                        throw new IllegalArgumentException("文件超过 3 MB 读取上限");
                                    }
                                    buffer.write(chunk, 0, read);
                                    continue;
                                }
                                // A negative read means end of stream, and the whole buffer is
                                // decoded at once.
                                result = buffer.toString("UTF-8");
                                break;
                            }
                        } catch (Throwable e) {
                            try {
                                throw e;
                            } finally {
                                AppUtils.closeFinally(inputStream, e);
                            }
                        }
                        inputStream.close();
                    } else {
                        Logger2.error("无法读取文件");
                    }
                    return result;
                }
            }
        } catch (Throwable thrown) {
            // Rethrows the original throwable, checked ones included, without wrapping it.
            throw rethrow(thrown);
        }
    }

    /**
     * The unchecked generic cast lets a checked exception leave a method that declares none.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
