/*
 * Keeps a text file whose content a reader callback parses, with a sibling ".last-good" copy used
 * when the main file fails. readOrRecover tries the main file, then the backup, and restores the
 * main file from the backup. write and writeSafely validate new content before saving it and then
 * refresh the backup. lastContent, lastError and recovered record the latest outcome, and
 * writeSafely refuses to write while lastError is set. The read and write methods are synchronized
 * on the instance.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.UUID;

import kotlin.io.ByteStreamsKt;
import kotlin.io.FileAlreadyExistsException;
import kotlin.io.FileSystemException;
import kotlin.io.FilesKt;
import kotlin.io.NoSuchFileException;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

public final class RecoverableFile {
    public final File file;

    public final Callback2 writer;
    public final String sourceLabel;
    public final long maxSize;
    public final Callback2 reader;

    public final File backupFile;

    public String lastContent;
    public Exception lastError;
    public boolean recovered;

    /**
     * defaults is a bit mask. Bit 2 drops writer, so reader also validates writes; bit 4
     * substitutes the default label; bit 8 lifts the size limit to Long.MAX_VALUE. Without bit 8
     * the limit is 33,554,432 bytes. Example: defaults 6 clears writer and sets the default label
     * but keeps the 33,554,432-byte limit.
     */
    public RecoverableFile(File file, Callback2 writer, String sourceLabel, Callback2 reader, int defaults) {
        if ((defaults & 2) != 0) {
            writer = null;
        }

        if ((defaults & 4) != 0) {
            sourceLabel = "内容源";
        }

        long maxSize = (defaults & 8) != 0 ? Long.MAX_VALUE : 33_554_432L;

        this.file = file;
        this.writer = writer;
        this.sourceLabel = sourceLabel;
        this.maxSize = maxSize;
        this.reader = reader;
        // The backup lives in the same directory, named from the file's name and ".last-good".
        this.backupFile = new File(file.getParentFile(), StringFormat.join(file.getName(), ".last-good"));
    }

    /**
     * fallback is used only when neither file exists. If only the backup exists, reading the main
     * file throws, and the backup path then runs and recreates the main file.
     */
    public final synchronized Object readOrRecover(Task fallback) {
        if (!this.file.exists() && !this.backupFile.exists()) {
            return fallback.call();
        }
        try {
            String content = this.readFile(this.file);
            Object value = this.reader.invoke(content);
            this.lastContent = content;
            this.lastError = null;
            return value;
        } catch (Exception e) {
            // lastError is cleared again only if the backup loads; otherwise it ends up holding
            // the backup's error.
            this.lastError = e;

            // The main file is unreadable: fall back to the last good copy and restore the main file from it.
            try {
                String backupContent = this.readFile(this.backupFile);
                Object value = this.reader.invoke(backupContent);
                this.lastContent = backupContent;
                this.recovered = true;
                // A damaged main file that is a regular file is copied to a recovery name first,
                // so its bytes stay on disk before the backup text replaces it.
                backupToRecovery(this.file);
                FilesKt.writeText(this.file, backupContent, Charsets.UTF_8);
                this.lastError = null;
                return value;
            } catch (Exception backupError) {
                this.lastError = backupError;
                // If both copies fail, the IllegalStateException built from sourceLabel carries
                // the backup's error as its cause.
                throw new IllegalStateException(this.sourceLabel.concat("索引读取失败，原文件已保留，请恢复备份或重建索引"), backupError);
            }
        }
    }

    /**
     * Files over maxSize are not read: the failure goes to Logger2.invalidArgument and null is returned.
     */
    public final String readFile(File source) {
        if (source.length() <= this.maxSize) {
            return FilesKt.readText(source, Charsets.UTF_8);
        } else {
            Logger2.invalidArgument(this.sourceLabel.concat("索引过大"));
            return null;
        }
    }

    /**
     * Content is validated by writer, or by reader when writer is null, before any disk change, so
     * content the validator rejects by throwing is never saved. Both existing files are then
     * copied to recovery names and the main file is written. A failed backup write is ignored once
     * the main file holds the content.
     */
    public final synchronized void write(String content) {
        byte[] bytes = content.getBytes(Charsets.UTF_8);
        // The limit counts UTF-8 bytes, not characters: 20,000,000 three-byte characters make
        // 60,000,000 bytes and are rejected under the 33,554,432-byte limit.
        if ((long)bytes.length > this.maxSize) {
            String message = this.sourceLabel.concat("索引过大");
            throw new IllegalArgumentException(message.toString());
        } else {
            Callback2 validator = this.writer;
            Callback2 target = validator;
            if (validator == null) {
                target = this.reader;
            }

            target.invoke(content);
            backupToRecovery(this.file);
            backupToRecovery(this.backupFile);
            FilesKt.writeText(this.file, content, Charsets.UTF_8);
            this.lastContent = content;
            this.lastError = null;
            this.recovered = true;

            try {
                FilesKt.writeText(this.backupFile, content, Charsets.UTF_8);
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Unlike write, this makes no recovery copies and refuses to run while lastError is set.
     * Example: after a successful read of A, writeSafely(B) writes A to the backup, then B to the
     * main file, then B to the backup.
     */
    public final synchronized void writeSafely(String content) {
        byte[] bytes = content.getBytes(Charsets.UTF_8);
        if ((long)bytes.length > this.maxSize) {
            String message = this.sourceLabel.concat("索引过大");
            throw new IllegalArgumentException(message.toString());
        } else if (this.lastError != null) {
            String message = this.sourceLabel.concat("索引尚未恢复，已阻止覆盖原记录");
            throw new IllegalStateException(message.toString());
        } else {
            Callback2 validator = this.writer;
            Callback2 target = validator;
            if (validator == null) {
                target = this.reader;
            }

            target.invoke(content);
            if (this.lastContent != null) {
                // Skipped while lastContent is null, when nothing has yet been read or written.
                FilesKt.writeText(this.backupFile, this.lastContent, Charsets.UTF_8);
            }

            FilesKt.writeText(this.file, content, Charsets.UTF_8);
            this.lastContent = content;

            try {
                FilesKt.writeText(this.backupFile, content, Charsets.UTF_8);
            } catch (Throwable ignored) {
            }
        }
    }

    // Copies an existing file aside under a unique ".recovery-" name.
    public static void backupToRecovery(File source) {
        // Only regular files pass isFile, so a missing path or a directory is left alone. Any
        // failure, checked ones included, is rethrown unchanged through sneakyThrow.
        try {
            if (source.isFile()) {
                File parent = source.getParentFile();
                String name = source.getName();
                long now = System.currentTimeMillis();
                String uuid = UUID.randomUUID().toString();
                // Example: "index.json" at millis 1000 with a UUID starting "abcd1234" becomes
                // "index.json.recovery-1000-abcd1234".
                String recoveryName = name + ".recovery-" + now + "-" + StringsKt.take(uuid, 8);
                File target = new File(parent, recoveryName);
                if (!source.exists()) {
                    throw new NoSuchFileException(source, null, "The source file doesn't exist.");
                }
                // An existing target throws FileAlreadyExistsException instead of being
                // overwritten.
                if (target.exists()) {
                    throw new FileAlreadyExistsException(source, target, "The destination file already exists.");
                }
                if (!source.isDirectory()) {
                    File targetParent = target.getParentFile();
                    if (targetParent != null) {
                        targetParent.mkdirs();
                    }
                    try (FileInputStream input = new FileInputStream(source);
                         FileOutputStream output = new FileOutputStream(target)) {
                        // try-with-resources closes both streams, and the copy uses an 8192-byte
                        // buffer.
                        ByteStreamsKt.copyTo(input, output, 8192);
                    }
                    return;
                }
                if (!target.mkdirs()) {
                    throw new FileSystemException(source, target, "Failed to create target directory.");
                }
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
