package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * File and collection helpers that the backup restore and the DRM set-up share.
 */
public abstract class SharedHelpers {
    /** The numbers of a list as an int array, in order. */
    public static int[] toIntArray(List numbers) {
        int[] result = new int[numbers.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = ((Number) numbers.get(i)).intValue();
        }
        return result;
    }

    /**
     * Writes text as UTF-8 to a ".new" sibling, syncs it and renames it over file, so an
     * interrupted write leaves the old file and a stray ".new" that a restore replay removes.
     */
    public static void writeFile(File file, String text) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("Cannot create " + parent);
        }
        File temp = new File(parent, file.getName() + ".new");
        try (FileOutputStream out = new FileOutputStream(temp)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
            out.getFD().sync();
        }
        replaceFile(file, temp);
    }

    /** Moves replacement over target in one rename. */
    public static void replaceFile(File target, File replacement) throws IOException {
        if (!replacement.renameTo(target)) {
            throw new IOException("Cannot replace " + target + " with " + replacement);
        }
    }
}
