package unnamed;

import java.io.File;

/**
 * Decides whether the cached file for key still matches the expected source.
 */
public final class CacheValidityCheck implements Task {
    public final ModuleManager store;
    public final String key;
    public final Callback3 expected;
    public final File file;
    public final long fileLastModified;
    public final long fileLength;

    public CacheValidityCheck(ModuleManager store, String key, Callback3 expected, File file, long fileLastModified, long fileLength) {
        this.store = store;
        this.key = key;
        this.expected = expected;
        this.file = file;
        this.fileLastModified = fileLastModified;
        this.fileLength = fileLength;
    }

    @Override // unnamed.Task
    public Object run() {
        // A key missing from sources yields a null version, which matches only an expected null
        // version.
        Callback3 callback3 = (Callback3) this.store.sources.get(this.key);
        String str = callback3 != null ? callback3.version : null;
        Callback3 callback32 = this.expected;
        String str2 = callback32.version;
        String str3 = callback32.checksum;
        // Versions must match first. An expected checksum then decides alone; otherwise the file
        // must still be a regular file with the time and length given at construction.
        if (MediaUtils.areEqual(str, str2)) {
            // Without a checksum, fall back to the file's size and modification time
            boolean areEqual = !TextUtils2.isNullOrEmpty(str3) ? MediaUtils.areEqual(callback3.checksum, str3) : this.file.isFile() && this.file.lastModified() == this.fileLastModified && this.file.length() == this.fileLength;
            if (areEqual) {
                return true;
            }
            return false;
        }
        return false;
    }
}
