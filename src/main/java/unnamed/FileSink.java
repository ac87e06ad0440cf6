package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Where a download's body goes. Kind 1 writes the whole body into file, replacing what the file
 * held; invoke takes the body's stream and gives the number of bytes written.
 */
public final class FileSink implements Callback2 {
    public final File file;
    public final byte kind;

    public FileSink(File file, byte kind) {
        this.file = file;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object body) {
        InputStream input = (InputStream) body;
        long written = 0L;
        try (OutputStream output = new FileOutputStream(this.file, false)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = input.read(buffer)) != -1) {
                output.write(buffer, 0, read);
                written += read;
            }
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        return Long.valueOf(written);
    }
}
