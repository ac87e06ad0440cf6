/*
 * Static one-line adapters that forward to JDK and Android calls on concurrent key sets, streams,
 * spliterators, comparators, functional interfaces, maps, displays and app components, so callers
 * reach them through plain static methods. Three methods carry real logic: they shut an executor
 * down and block until it finishes, switch to shutdownNow once if the waiting thread is
 * interrupted, and restore that thread's interrupt flag afterwards. The other methods keep no
 * state and need no call order.
 */
package unnamed;

import android.app.Service;
import android.os.Build;
import android.view.Display;

import dev.belsara.app.DownloadService;
import dev.belsara.app.PlayerActivity;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Spliterator;
import java.util.Spliterators;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;
import java.util.stream.Collector;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

public abstract class ConcurrentUtils {
    public static void removeFromSet(ConcurrentHashMap.KeySetView keySetView, Object element) {
        keySetView.remove(element);
    }

    /**
     * Returns at once, leaving the executor running, for the common ForkJoinPool on SDK levels
     * above 23 and for an executor that has already terminated. Otherwise it calls shutdown, then
     * waits in one-day slices until awaitTermination reports true, so the call blocks for as long
     * as the remaining tasks take.
     */
    public static void shutdownAndAwait(final ExecutorService self) {
        if (Build.VERSION.SDK_INT > 23 && self == ForkJoinPool.commonPool()) return;
        if (self.isTerminated()) return;

        self.shutdown();
        var terminated = false;
        var interrupted = false;
        while (!terminated) {
            try {
                terminated = self.awaitTermination(1, TimeUnit.DAYS);
            } catch (final InterruptedException ignored) {
                if (!interrupted) {
                    self.shutdownNow();
                    interrupted = true;
                }
            }
        }
        // The swallowed interrupt is re-asserted so code after this call still sees that the
        // thread was interrupted.
        if (interrupted) Thread.currentThread().interrupt();
    }

    public static boolean addToSet(ConcurrentHashMap.KeySetView keySetView, Object element) {
        return keySetView.add(element);
    }

    public static Display.HdrCapabilities hdrCapabilitiesOf(Display self) {
           return self.getHdrCapabilities();
    }

    /**
     * Returns the value already stored under key, or null when the request was added as a new,
     * last-ordered entry.
     */
    public static Object putIfAbsentEntry(LinkedHashMap map, String key, DownloadRequest value) {
         return map.putIfAbsent(key, value);
    }

    public static Object applyFunction(Function function, Evaluator evaluator) {
        return function.apply(evaluator);
    }

    public static Object supplyValue(Supplier supplier) {
        return supplier.get();
    }

    public static Object applyOperator(UnaryOperator operator, JsonHolder json) {
         return operator.apply(json);
    }

    public static Object collectStream(Stream stream, Collector collector) {
        return stream.collect(collector);
    }

    /**
     * The extracted keys must be Comparable, since the comparator orders by their natural order.
     */
    public static Comparator comparingBy(Function self) {
             return Comparator.comparing(self);
    }

    /**
     * The spliterator takes its size from the collection and declares IMMUTABLE, NONNULL and
     * ORDERED, so streams built on it may rely on the collection not changing and holding no
     * nulls.
     */
    public static java.util.Spliterator toSpliterator(java.util.Collection self) {
             return Spliterators.spliterator(self, Spliterator.IMMUTABLE |
                    Spliterator.NONNULL |
                    Spliterator.ORDERED);
    }

    /**
     * Reports no size; DISTINCT, NONNULL and ORDERED are declared, so the iterator must yield no
     * duplicates and no nulls for stream operations that rely on them.
     */
    public static java.util.Spliterator toUnknownSizeSpliterator(ElementIterator self) {
          return Spliterators.spliteratorUnknownSize(self, Spliterator.DISTINCT |
                    Spliterator.NONNULL |
                    Spliterator.ORDERED);
    }

    public static ConcurrentHashMap.KeySetView newConcurrentSet() {
          return ConcurrentHashMap.newKeySet();
    }

    /**
     * The false argument makes the stream sequential.
     */
    public static Stream streamOf(Spliterator spliterator) {
          return StreamSupport.stream(spliterator, false);
    }

    public static Stream mapStream(Stream stream, Function mapper) {
        return stream.map(mapper);
    }

    /**
     * Same shutdown-and-wait sequence as shutdownAndAwait, except that shutdown and shutdownNow go
     * through the wrapper while isTerminated and awaitTermination are asked of its delegate field.
     */
    public static void shutdownAndAwaitPool(DelegatingExecutorService pool) {
        var self = pool.delegate;
        if (Build.VERSION.SDK_INT > 23 && (Object) pool == ForkJoinPool.commonPool()) return;
        if (self.isTerminated()) return;

        pool.shutdown();
        var terminated = false;
        var interrupted = false;
        while (!terminated) {
            try {
                terminated = self.awaitTermination(1, TimeUnit.DAYS);
            } catch (final InterruptedException ignored) {
                if (!interrupted) {
                    pool.shutdownNow();
                    interrupted = true;
                }
            }
        }
        if (interrupted) Thread.currentThread().interrupt();
    }

    /**
     * STOP_FOREGROUND_REMOVE also removes the service's notification as it leaves the foreground
     * state.
     */
    public static void stopForegroundService(DownloadService service) {
        service.stopForeground(Service.STOP_FOREGROUND_REMOVE);
    }

    public static void sortList(ArrayList self, Comparator comparator) {
        self.sort(comparator);
    }

    public static void putIfAbsentError(LinkedHashMap map, Long key, Throwable value) {
        map.putIfAbsent(key, value);
    }

    public static void addToKeySet(ConcurrentHashMap.KeySetView keySetView, ActiveCall activeCall) {
        keySetView.add(activeCall);
    }

    public static void removeMember(ConcurrentHashMap.KeySetView members, Object task) {
        members.remove(task);
    }

    /**
     * Applies the shutdownAndAwait sequence to the given executor.
     */
    public static void awaitPoolTermination(ExecutorService execView) {
        var self = execView;
        if (Build.VERSION.SDK_INT > 23 && self == ForkJoinPool.commonPool()) return;
        if (self.isTerminated()) return;

        self.shutdown();
        var terminated = false;
        var interrupted = false;
        while (!terminated) {
            try {
                terminated = self.awaitTermination(1, TimeUnit.DAYS);
            } catch (final InterruptedException ignored) {
                if (!interrupted) {
                    self.shutdownNow();
                    interrupted = true;
                }
            }
        }
        if (interrupted) Thread.currentThread().interrupt();
    }

    public static void forEachItem(Stream stream, Consumer consumer) {
        stream.forEach(consumer);
    }

    public static boolean isInPipMode(PlayerActivity self) {
        return self.isInPictureInPictureMode();
    }

    public static boolean containsItem(ConcurrentHashMap.KeySetView set, Object item) {
        return set.contains(item);
    }

    public static boolean testPredicate(Predicate test, JsonHolder evaluator) {
         return test.test(evaluator);
    }

    public static int[] supportedHdrTypesOf(Display.HdrCapabilities self) {
         return self.getSupportedHdrTypes();
    }

    public static void stopForegroundNotification(DownloadService updateTask) {
        updateTask.stopForeground(Service.STOP_FOREGROUND_REMOVE);
    }

    public static void discardFromSet(ConcurrentHashMap.KeySetView ids, ActiveCall call) {
        ids.remove(call);
    }
}
