package unnamed;

import java.io.File;

public final class OneShotFile extends FileStore {
    public boolean consumed;

    public OneShotFile(File file) {
        super(file);
    }

    /**
     * Returns root on the first call only; every later call returns null.
     */
    @Override
    public final File nextFile() {
        if (this.consumed) {
            return null;
        }
        this.consumed = true;
        return root;
    }
}
