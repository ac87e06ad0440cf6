package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Keeps a copy of the bytes that a proxied stream passes on: they are written to a partial file
 * beside target, which finish() renames to target once the whole range has gone through. close()
 * without finish() drops the partial file, so no truncated copy is ever cached.
 */
public final class MediaSink {
    public final File target;
    public final File partial;
    private OutputStream out;
    private boolean finished;

    public MediaSink(File target) throws IOException {
        this.target = target;
        this.partial = new File(target.getParentFile(), target.getName() + ".part");
        File dir = target.getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        this.out = new FileOutputStream(this.partial);
    }

    public final synchronized void write(byte[] buffer, int off, int len) throws IOException {
        if (this.out != null && !this.finished) {
            this.out.write(buffer, off, len);
        }
    }

    public final synchronized void finish() throws IOException {
        if (this.out == null || this.finished) {
            return;
        }
        this.finished = true;
        this.out.close();
        this.out = null;
        if (!this.partial.renameTo(this.target)) {
            this.partial.delete();
        }
    }

    public final synchronized void close() throws IOException {
        OutputStream stream = this.out;
        this.out = null;
        if (stream != null) {
            try {
                stream.close();
            } finally {
                if (!this.finished) {
                    this.partial.delete();
                }
            }
        }
    }
}
