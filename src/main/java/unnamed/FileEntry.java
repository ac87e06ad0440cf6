package unnamed;

import java.io.File;

/**
 * A file that the app has open for the user, as ActiveFileHolder publishes it; value is the file.
 */
public final class FileEntry {
    public final File value;

    /** defaults is the compiler's mask of the arguments left at their defaults, kept for the callers that pass it. */
    public FileEntry(File file, int defaults) {
        this.value = file;
    }
}
