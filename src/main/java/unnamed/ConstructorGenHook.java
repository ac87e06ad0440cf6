package unnamed;

import java.io.File;

/**
 * Checks one line of a downloaded playlist: every segment or nested playlist that it names must be
 * a file inside the download's folder, and a nested playlist is checked in turn. Comment and tag
 * lines are skipped. A violation fails through Logger2.
 */
public final class ConstructorGenHook implements Callback2 {
    public final File dir;
    public final int depth;
    public final java.util.LinkedHashSet seen;

    public ConstructorGenHook(File dir, int depth, java.util.LinkedHashSet seen) {
        this.dir = dir;
        this.depth = depth;
        this.seen = seen;
    }

    @Override
    public Object invoke(Object value) {
        String line = ((String) value).trim();
        if (line.isEmpty() || line.startsWith("#")) {
            return kotlin.Unit.INSTANCE;
        }
        try {
            File file = new File(dir, line).getCanonicalFile();
            if (!file.getPath().startsWith(dir.getCanonicalPath() + File.separator) || !file.isFile()) {
                Logger2.invalidArgument("Failed requirement.");
                return kotlin.Unit.INSTANCE;
            }
            if (file.getName().endsWith(".m3u8")) {
                DownloadRepository.scanFile(seen, dir, file, depth + 1);
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return kotlin.Unit.INSTANCE;
    }
}
