package unnamed;

import java.io.File;

/**
 * Decides whether the cached file for key still matches the expected source.
 */
public final class CacheValidityCheck implements Task {
    public final ModuleManager store;
    public final String key;
    public final ActivityHolder expected;
    public final File file;
    public final long fileLastModified;
    public final long fileLength;

    public CacheValidityCheck(ModuleManager store, String key, ActivityHolder expected, File file, long fileLastModified, long fileLength) {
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
        ActivityHolder callback3 = (ActivityHolder) this.store.getSources().get(this.key);
        String str = callback3 != null ? callback3.manifest.version : null;
        ActivityHolder callback32 = this.expected;
        String str2 = callback32.manifest.version;
        String str3 = callback32.bundledRevision;
        // Versions must match first. An expected bundled revision then decides alone; otherwise the file
        // must still be a regular file with the time and length given at construction.
        if (java.util.Objects.equals(str, str2)) {
            // Without a bundled revision, fall back to the file's size and modification time
            boolean areEqual = !TextUtils2.isNullOrEmpty(str3) ? callback3 != null && java.util.Objects.equals(callback3.bundledRevision, str3) : this.file.isFile() && this.file.lastModified() == this.fileLastModified && this.file.length() == this.fileLength;
            if (areEqual) {
                return true;
            }
            return false;
        }
        return false;
    }
}
