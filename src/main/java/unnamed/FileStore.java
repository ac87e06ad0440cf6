package unnamed;

import java.io.File;

/**
 * One step of walking the files under root: nextFile gives the next file of this step, or null
 * when the step has no more.
 */
public abstract class FileStore {
    public final File root;

    public FileStore(File root) {
        this.root = root;
    }

    public abstract File nextFile();
}
