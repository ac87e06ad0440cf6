/*
 * Callable that decodes a bitmap at the loader's decodeSize. For kind 0 it decodes a byte array it
 * holds; for any other kind it reads a Uri in full through a source from the loader's factory.
 */
package unnamed;

import android.graphics.Bitmap;
import android.net.Uri;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.Callable;

public final class LoaderTask implements Callable {
    public final byte kind;
    public final CachingSource loader;
    public final Object input;

    public LoaderTask(CachingSource loader, Object input, byte b) {
        this.kind = b;
        this.loader = loader;
        this.input = input;
    }

    @Override
    public final Object call() throws IOException {
        byte b = this.kind;
        Object obj = this.input;
        CachingSource loader = this.loader;
        switch (b) {
            case 0: {
                byte[] bytes = (byte[]) obj;
                return CommonUtils.decodeBitmapOriented(bytes, bytes.length, loader.decodeSize);
            }
            default: {
                Uri uri = (Uri) obj;
                // A source is taken on every call, and it is closed on both the success and
                // failure paths.
                ChunkSource source = loader.sourceFactory.getSource();
                int decodeSize = loader.decodeSize;
                ChunkSource dataSource;
                Bitmap bitmap;
                try {
                    DataSpec dataSpec = new DataSpec(uri, 1, null, Collections.EMPTY_MAP, 0L, -1L, null, 0);
                    dataSource = source;
                    dataSource.open(dataSpec);
                    byte[] buffer = new byte[1024];
                    int read = 0;
                    int limit = 0;
                    // Read to the end, doubling the buffer whenever it is full
                    while (read != -1) {
                        // Example for a 2500-byte stream: the first 1024 bytes fill the buffer,
                        // which grows to 2048 and then 4096. The last read brings limit to 2500,
                        // and the next returns -1.
                        if (limit == buffer.length) {
                            buffer = Arrays.copyOf(buffer, buffer.length * 2);
                        }
                        // read may return fewer bytes than asked, so only -1 ends the loop; the
                        // length asked is positive because a full buffer grows first.
                        read = dataSource.read(buffer, limit, buffer.length - limit);
                        if (read != -1) {
                            limit += read;
                        }
                    }
                    // Trims to exactly limit bytes so the decoder sees no unused tail.
                    byte[] copyOf = Arrays.copyOf(buffer, limit);
                    bitmap = CommonUtils.decodeBitmapOriented(copyOf, copyOf.length, decodeSize);
                } catch (Throwable th) {
                    // On any failure, including a decode error, the source is closed before the
                    // throwable is rethrown unchanged.
                    source.close();
                    throw th;
                }
                dataSource.close();
                return bitmap;
            }
        }
    }
}
