package unnamed;

import java.io.File;

import kotlin.io.FilesKt;

/**
 * File jobs handed around as functions, picked by kind. Kind 18 deletes a download's folder with
 * everything in it and answers whether nothing of it is left (true for a folder that is already
 * gone).
 */
public final class FileCallback implements Callback {
    public final byte kind;

    public FileCallback(byte kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(Object value) {
        switch (kind) {
            default:
                return FilesKt.deleteRecursively((File) value);
        }
    }
}
