/*
 * Hands out one File per nextFile call: first each immediate child of root, in listFiles order,
 * then root itself once, then null on every later call.
 */
package unnamed;

import java.io.File;

public final class FileTreeIterator extends FileBackedStore {
    public File[] children;
    public int childIndex;
    public boolean started;
    public boolean listFailed;

    @Override
    public final File nextFile() {
        // Listing happens only on the first call; a null from listFiles (root not a directory, or
        // an I/O error) sets listFailed so it is never retried and only root comes back.
        if (!this.listFailed && this.children == null) {
            this.children = this.root.listFiles();
            if (this.children == null) {
                this.listFailed = true;
            }
        }
        if (this.children != null && this.childIndex < this.children.length) {
            File[] files = this.children;
            int i = this.childIndex;
            this.childIndex = i + 1;
            return files[i];
        }
        if (!this.started) {
            this.started = true;
            return this.root;
        }
        return null;
    }

    public FileTreeIterator(File root) {
        super(root);
    }
}
