/*
 * Wraps the body of a ranged media HTTP response and counts the bytes read in a progress counter
 * shared with the retry coroutine. It copies each chunk to an optional sink and finishes the sink
 * once the expected length is reached. On any IO failure, including early end of stream, it may
 * drop the connection, launch RangeFetchCoroutine for the rest of the range and keep reading in a
 * loop. A shared closed flag makes close idempotent.
 */
package unnamed;

import java.io.EOFException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public final class RetryingMediaInputStream extends FilterInputStream {
  public final long rangeStart;
  public final long rangeEnd;
  public final MediaSink sink;
  public final MutableLong progress;
  public final long targetLength;
  public final MediaProxySession session;
  public final CatalogueHolder source;
  public final CatalogueHolder connection;
  public final RequestSpec2 request;
  public final CatalogueHolder listener;
  public final StreamOptions options;
  public final ManifestCounter attempts;
  public final MutableLong retryBudget;
  public final AtomicBoolean closed;

  public RetryingMediaInputStream(long targetLength, MutableLong progress, MediaProxySession session, MediaSink sink, AtomicBoolean closed, ManifestCounter attempts, MutableLong retryBudget, long currentStart, long rangeEnd, CatalogueHolder source, CatalogueHolder connection, RequestSpec2 request, CatalogueHolder listener, StreamOptions options, InputStream delegate) {
    super(delegate);
    this.targetLength = targetLength;
    this.progress = progress;
    this.session = session;
    this.sink = sink;
    this.closed = closed;
    this.attempts = attempts;
    this.retryBudget = retryBudget;
    this.rangeStart = currentStart;
    this.rangeEnd = rangeEnd;
    this.source = source;
    this.connection = connection;
    this.request = request;
    this.listener = listener;
    this.options = options;
  }

  /**
   * Swaps the protected delegate from outside the class; the read loop uses whatever `in` holds on
   * its next pass.
   */
  public static final void setInputStream(RetryingMediaInputStream stream, InputStream value) {
    stream.in = value;
  }

  @Override
  public final int read() throws IOException {
    byte[] single = new byte[1];
    // Goes through the bulk read so progress, the sink and retries still apply. The & 255 turns
    // the byte into 0..255, keeping -1 for end of stream.
    return this.read(single, 0, 1) < 0 ? -1 : single[0] & 255;
  }

  @Override
  public final void close() throws IOException {
    CatalogueHolder res = this.source;
    MediaProxySession session = this.session;
    Releasable taskScheduler = session.taskScheduler;
    Set activeStreams = session.activeStreams;
    CatalogueHolder connection = this.connection;
    // compareAndSet lets only the first close do cleanup. The finally block closes the response,
    // cancels the call, drops it from the active set and releases the scheduler, even if closing
    // the sink throws.
    if (this.closed.compareAndSet(false, true)) {
      try {
        MediaSink sink = this.sink;
        if (sink != null) {
          sink.close();
        }

        super.close();
      } finally {
        ((HttpResponse) res.value).close();
        ((ActiveCall) connection.value).cancel();
        activeStreams.remove(connection.value);
        taskScheduler.release();
      }

    }
  }

  @Override
  public final int read(byte[] buffer, int off, int maxLen) throws IOException {
    while (true) {
      IOException failure;
      try {
        int count;
        long targetLength = this.targetLength;
        // A negative targetLength means the length is unknown. When it is known and already
        // reached, end of stream is reported without reading from the network.
        if (targetLength >= 0L && this.progress.value == targetLength) {
          count = -1;
        } else {
          StreamTransform transform = this.session.listener;
          InputStream in = this.in;
          if (transform != null) {
            count = transform.read(in, buffer, off, maxLen);
          } else {
            count = in.read(buffer, off, maxLen);
          }
        }

        if (count > 0) {
          MediaSink sink = this.sink;
          if (sink != null) {
            sink.write(buffer, off, count);
          }

          long received = this.progress.value += (long) count;
          // The sink finishes on an exact match: with target 1000 and progress 900, a 100-byte
          // read brings the total to 1000 and calls finish.
          if (targetLength >= 0L && received == targetLength) {
            if (sink != null) {
              sink.finish();
            }
          }
        } else if (count < 0) {
          if (targetLength >= 0L && this.progress.value != targetLength) {
            // This is thrown inside the try, so the catch below turns a truncated body into a
            // retry candidate rather than failing at once.
            throw new EOFException("MEDIA_RESPONSE_TRUNCATED");
          }

          MediaSink sink = this.sink;
          if (sink != null) {
            sink.finish();
          }
        }

        return count;
      } catch (IOException e) {
        failure = e;
      }

      // A retry needs all of these: no stream transform, reporting on, neither this stream nor the
      // session closed or paused, fewer than 3 attempts, budget left, and bytes still due. For
      // example, rangeStart 0 with progress 500 gives 500 <= rangeEnd 999, so it retries.
      if (this.session.listener == null && this.session.reportEnabled && !this.closed.get() && !this.session.paused && !this.session.closed.get() && this.session.job.a() && this.attempts.value < 3 && this.retryBudget.value > 0L && this.rangeStart + this.progress.value <= this.rangeEnd) {
        // Drop the failed connection, reopen the remaining range and read again.
        ((HttpResponse) this.source.value).close();
        ((ActiveCall) this.connection.value).cancel();
        this.session.activeStreams.remove(this.connection.value);
        SupervisorJobImpl job = this.session.job;
        CoroutineContextElement dispatcher = DispatcherHolder.dispatcher;
        IoDispatcher dispatchers = IoDispatcher.k;
        Launcher.run(CoroutineUtil.combine(job, dispatchers), new RangeFetchCoroutine(this.attempts, this.session, this.request, this.rangeStart, this.progress, this.rangeEnd, this.retryBudget, this.listener, this.options, this.connection, this.source, this, null));
        // The loop goes back to reading instead of returning the error to the caller.
        continue;
      }

      // When any retry condition fails, the caller gets the original exception unchanged.
      throw failure;
    }
  }
}
