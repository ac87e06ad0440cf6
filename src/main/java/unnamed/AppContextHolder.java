/*
 * Wraps another bitmap source so that each bitmap it decodes or loads is shrunk, with its aspect
 * ratio kept, until its longer side fits the largest bound. The wrapping future leaves all scaling
 * until get is called, so that work runs on the thread that takes the result; cancel, isCancelled
 * and isDone pass straight through to the source's future.
 */
package unnamed;

import android.graphics.Bitmap;
import android.net.Uri;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * A bitmap loader that hands on its source's bitmaps scaled down to fit the bounds (kind 8: the
 * screen-relative bounds that API 29 needs for session artwork).
 */
public final class AppContextHolder implements DataSource {
    public final DataSource source;
    public final SizeHolder bounds;
    public final byte kind;

    public AppContextHolder(DataSource source, SizeHolder bounds, byte kind) {
        this.source = source;
        this.bounds = bounds;
        this.kind = kind;
    }

    @Override
    public final Future decodeBitmap(byte[] data) {
        // The limit is read when the request is made, not when the result is taken.
        return new Scaled(this.source.decodeBitmap(data), this.bounds.largest());
    }

    @Override
    public final Future loadBitmap(Uri uri) {
        return new Scaled(this.source.loadBitmap(uri), this.bounds.largest());
    }

    /** The source's result, scaled when its longer side is above limit. */
    public static final class Scaled implements Future {
        public final Future source;
        public final int limit;

        public Scaled(Future source, int limit) {
            this.source = source;
            this.limit = limit;
        }

        private Object scale(Object result) {
            // Results that are not bitmaps, and a limit of zero or less, pass through unchanged.
            if (!(result instanceof Bitmap) || this.limit <= 0) {
                return result;
            }
            Bitmap bitmap = (Bitmap) result;
            int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
            if (longer <= this.limit) {
                return bitmap;
            }
            // For example, a 4000 by 3000 bitmap with limit 1000 gives ratio 0.25 and a 1000 by
            // 750 result; Math.max keeps a very thin side from rounding down to 0.
            float ratio = (float) this.limit / longer;
            return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * ratio)), Math.max(1, Math.round(bitmap.getHeight() * ratio)), true);
        }

        @Override
        public boolean cancel(boolean mayInterruptIfRunning) {
            return this.source.cancel(mayInterruptIfRunning);
        }

        @Override
        public boolean isCancelled() {
            return this.source.isCancelled();
        }

        @Override
        public boolean isDone() {
            return this.source.isDone();
        }

        @Override
        public Object get() throws InterruptedException, ExecutionException {
            return scale(this.source.get());
        }

        @Override
        public Object get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
            // The timeout covers only the wait for the source; the scaling that follows is not
            // counted against it.
            return scale(this.source.get(timeout, unit));
        }
    }
}
