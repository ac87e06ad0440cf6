/*
 * Keeps per-thread trace state and a bounded in-memory log of timed steps. withTraceContext and
 * traceContext reuse the thread's current Deadline or create one from a fresh counter value, and
 * pair it with a scope task taken from the argument or from the thread. record measures a step,
 * tags it with the current trace, appends it to a shared buffer capped at 256 entries and hands it
 * to the optional hook. classify maps an error's cause chain to an ErrorKind, and cancel flags the
 * current trace and runs the current scope.
 */
package unnamed;

import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.security.cert.CertificateException;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

import javax.net.ssl.SSLException;

import kotlin.sequences.SequencesKt;

public final class HttpTracing {
   /**
    * Source of new trace values; incrementAndGet makes the first one 1, so 0 in a record means no
    * trace was set.
    */
   public static final AtomicLong counter = new AtomicLong();
   public static final ThreadLocal currentTrace = new ThreadLocal();
   public static final ThreadLocal currentScope = new ThreadLocal();
   public static final java.util.ArrayDeque records = new java.util.ArrayDeque();
   /**
    * Read once into a local in record, so a concurrent change cannot make it null between the
    * check and the call.
    */
   public static volatile TaskMapper hook;

   public static Cancellation withTraceContext(Task scope) {
      ThreadLocal traces = currentTrace;
      Deadline existing = (Deadline) traces.get();
      Deadline trace;
      if (existing == null) {
         // A new Deadline is made only when the thread has none; nested calls share the outer
         // trace.
         trace = new Deadline(counter.incrementAndGet());
      } else {
         trace = existing;
      }

      Cell traceCell = new Cell(trace, traces);
      ThreadLocal scopes = currentScope;
      if (scope == null) {
         // A null scope falls back to the thread's current scope, which may itself be null.
         scope = (Task) scopes.get();
      }

      return CoroutineUtil.combine(traceCell, new Cell(scope, scopes));
   }

   /**
    * The same trace and scope as withTraceContext, for Kotlin coroutines: the two thread locals are
    * set on every thread that the coroutine runs on.
    */
   public static kotlin.coroutines.CoroutineContext traceContext(Task scope) {
      Deadline existing = (Deadline) currentTrace.get();
      // Same reuse rule as withTraceContext: an existing trace is kept, otherwise a new counter
      // value is drawn.
      Deadline trace = existing != null ? existing : new Deadline(counter.incrementAndGet());
      if (scope == null) {
         scope = (Task) currentScope.get();
      }
      return kotlinx.coroutines.ThreadContextElementKt.asContextElement(currentTrace, trace)
              .plus(kotlinx.coroutines.ThreadContextElementKt.asContextElement(currentScope, scope));
   }

   /**
    * Kinds are tested in a fixed priority across the whole chain, not per throwable: an
    * UnknownHostException wrapped in an SSLException yields TLS, because the TLS pass runs first
    * over every gathered throwable.
    */
   public static ErrorKind classify(Throwable error) {
      Set seen = Collections.newSetFromMap(new IdentityHashMap());
      // Gathers up to 8 throwables starting from error.
      kotlin.sequences.Sequence chain = SequencesKt.generateSequence(error, new FlowFilter((byte) 23));
      ThrowableCollector collector = new ThrowableCollector(seen, (byte) 1);
      List all = SequencesKt.toList(SequencesKt.take(new SequenceStep(chain, collector, (byte) 1), 8));

      if (!all.isEmpty()) {
         for (Throwable it : (List<Throwable>) all) {
            if (it instanceof SSLException || it instanceof CertificateException) {
               return ErrorKind.TLS;
            }
         }
      }

      if (!all.isEmpty()) {
         for (Throwable it : (List<Throwable>) all) {
            if (it instanceof UnknownHostException) {
               return ErrorKind.DNS;
            }
         }
      }

      if (!all.isEmpty()) {
         for (Throwable it : (List<Throwable>) all) {
            // SocketTimeoutException extends InterruptedIOException, so the second test alone
            // would also catch it.
            if (it instanceof SocketTimeoutException || it instanceof InterruptedIOException) {
               return ErrorKind.TIMEOUT;
            }
         }
      }

      if (!all.isEmpty()) {
         for (Throwable it : (List<Throwable>) all) {
            if (it instanceof ConnectException || it instanceof NoRouteToHostException) {
               return ErrorKind.CONNECT;
            }
         }
      }

      // Reached for an empty chain or when no gathered throwable matches.
      return ErrorKind.OTHER;
   }

   public static void record(CoalescePolicy method, long startNs) {
      record(method, startNs, TraceOutcome.OK, null, ErrorKind.NONE);
   }

   /** status is what the step reports beside its outcome, such as the HTTP protocol; null when none. */
   public static void record(CoalescePolicy method, long startNs, TraceOutcome outcome, String status, ErrorKind kind) {
      // Elapsed nanoseconds become whole milliseconds by truncation; a start 5,400,000 ns ago
      // gives 5, and a negative result is clamped to 0.
      long elapsedMs = (System.nanoTime() - startNs) / 1000000L;
      long finalDurationMs = elapsedMs < 0L ? 0L : elapsedMs;
      Deadline trace = (Deadline) currentTrace.get();
      TraceRecord record = new TraceRecord(method, finalDurationMs, outcome, status, kind, trace != null ? trace.timeoutNanos : 0L);
      java.util.ArrayDeque buffer = records;
      // Keeps at most the 256 latest records.
      synchronized (buffer) {
         // When full, the oldest record is dropped before the new one is added, so the size never
         // exceeds 256.
         if (buffer.size() >= 256) {
            buffer.removeFirst();
         }

         buffer.addLast(record);
      }

      // Any failure in the hook is swallowed, so recording never throws to the caller.
      try {
         TaskMapper current = hook;
         if (current != null) {
            current.invoke(record);
         }
      } catch (Throwable ignored) {
      }
   }

   /**
    * Always records no status and ErrorKind.NONE.
    */
   public static void recordOk(CoalescePolicy method, long startNs, TraceOutcome outcome, int defaultsMask) {
      // The 4 flag in defaultsMask selects the OK outcome.
      record(method, startNs, (defaultsMask & 4) != 0 ? TraceOutcome.OK : outcome, null, ErrorKind.NONE);
   }

   /**
    * Mask 0 keeps the given outcome unchanged, even null.
    */
   public static void recordOk(CoalescePolicy method, long startNs, TraceOutcome outcome) {
      recordOk(method, startNs, outcome, 0);
   }

   public static void recordOk(CoalescePolicy method, long startNs) {
      // Mask 4 replaces the null outcome with OK.
      recordOk(method, startNs, null, 4);
   }

   public static void cancel() {
      // The trace is flagged before the scope runs; a failing scope task is swallowed, so cancel
      // never throws.
      Deadline trace = (Deadline) currentTrace.get();
      if (trace != null) {
         trace.cancelled = true;
      }

      try {
         Task scope = (Task) currentScope.get();
         if (scope != null) {
            scope.run();
         }
      } catch (Throwable ignored) {
      }

   }
}
