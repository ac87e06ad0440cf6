package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

/**
 * Reads and builds the outcome of a coroutine step (a value or a Failure), writes text files and
 * does the small int conversions of the audio path. Subclasses pass a mode to the constructor.
 */
public class ResultUtils {
    public final int mode;

    public ResultUtils(int mode) {
        this.mode = mode;
    }

    public static Object createFailure(Throwable exception) {
        return new Failure(exception);
    }

    /** The exception of a failed outcome, or null for a value. */
    public static Throwable exceptionOf(Object result) {
        if (result instanceof Failure) {
            return ((Failure) result).cause;
        }
        if (result instanceof FailureResult) {
            return ((FailureResult) result).cause;
        }
        if (result instanceof kotlin.Result.Failure) {
            return ((kotlin.Result.Failure) result).exception;
        }
        return null;
    }

    /** Rethrows the exception of a failed outcome; a value passes. */
    public static void throwOnFailure(Object result) {
        Throwable exception = exceptionOf(result);
        if (exception != null) {
            throw sneakyThrow(exception);
        }
    }

    public static void checkNotFailure(Object result) {
        throwOnFailure(result);
    }

    /** The outcome that a completed job's state stands for: its failure, or the value itself. */
    public static Object T(Object state) {
        if (state instanceof CompletionResult) {
            return new Failure(((CompletionResult) state).cause);
        }
        return state;
    }

    /** Replaces file's content with text in UTF-8; the stores' directories are made on first write. */
    public static void writeText(File file, String text) {
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    public static void c(File file, String text) {
        writeText(file, text);
    }

    /** The int whose bytes, most significant first, are b1 to b4. */
    public static int combineBytes(byte b1, byte b2, byte b3, byte b4) {
        return (b1 << 24) | ((b2 & 0xFF) << 16) | ((b3 & 0xFF) << 8) | (b4 & 0xFF);
    }

    /** value limited to the int range. */
    public static int saturatedCast(long value) {
        if (value > Integer.MAX_VALUE) {
            return Integer.MAX_VALUE;
        }
        if (value < Integer.MIN_VALUE) {
            return Integer.MIN_VALUE;
        }
        return (int) value;
    }

    public static int clampToInt(long value) {
        return saturatedCast(value);
    }

    /**
     * The certificate chain that hostname is verified with. The base keeps the chain as the peer
     * sent it; a subclass backed by the platform's trust manager returns the chain that it built.
     */
    public List checkServerTrusted(String hostname, List chain) {
        return chain;
    }

    /** The cleaned chain for pinning: the same as checkServerTrusted. */
    public final List combine(String hostname, List chain) {
        return checkServerTrusted(hostname, chain);
    }

    /** The links that a detail's rating lookup reads its ids from, as an unchangeable list. */
    public static List toFilmRatingIds(List links) {
        return kotlinx.collections.immutable.ExtensionsKt.toImmutableList((Iterable) links);
    }

    /** root and every node below it, in document order, that is of type. */
    public static Stream streamOf(JsonHolder root, Class type) {
        ArrayList found = new ArrayList();
        ArrayDeque<JsonHolder> pending = new ArrayDeque<>();
        pending.push(root);
        while (!pending.isEmpty()) {
            JsonHolder node = pending.pop();
            if (type.isInstance(node)) {
                found.add(node);
            }
            // Children are pushed last to first so that the first child comes out next.
            for (int i = node.childNodeSize() - 1; i >= 0; i--) {
                pending.push(node.childNode(i));
            }
        }
        return found.stream();
    }

    /**
     * The difference between callback's old and new lists (Myers' algorithm): the runs of items
     * that stay, from which DiffResult derives the removals, insertions, moves and changes.
     */
    public static DiffResult calculateDiff(DiffCallback callback) {
        int oldSize = callback.u();
        int newSize = callback.t();
        ArrayList snakes = new ArrayList();
        ArrayDeque<int[]> ranges = new ArrayDeque<>();
        ranges.add(new int[]{0, oldSize, 0, newSize});
        int max = (oldSize + newSize + 1) / 2;
        int[] forward = new int[max * 2 + 1];
        int[] backward = new int[max * 2 + 1];
        while (!ranges.isEmpty()) {
            int[] range = ranges.removeLast();
            int[] snake = midPoint(range, callback, forward, backward, max);
            if (snake == null) {
                continue;
            }
            // snake = startX, startY, endX, endY of the middle run.
            int diagonal = Math.min(snake[2] - snake[0], snake[3] - snake[1]);
            if (diagonal > 0) {
                int x = snake[0];
                int y = snake[1];
                if (snake[3] - snake[1] != snake[2] - snake[0]) {
                    // The run follows one step off the diagonal: it starts where the step ends.
                    boolean addition = snake[3] - snake[1] > snake[2] - snake[0];
                    if (snake[4] == 0) {
                        x = addition ? snake[0] : snake[0] + 1;
                        y = addition ? snake[1] + 1 : snake[1];
                    }
                }
                snakes.add(new Diagonal(x, y, diagonal));
            }
            ranges.add(new int[]{range[0], snake[0], range[2], snake[1]});
            ranges.add(new int[]{snake[2], range[1], snake[3], range[3]});
        }
        snakes.sort((a, b) -> Integer.compare(((Diagonal) a).a, ((Diagonal) b).a));
        return new DiffResult(callback, snakes, new int[oldSize], new int[newSize]);
    }

    /**
     * The middle snake of range {oldStart, oldEnd, newStart, newEnd}, found by searching forward
     * and backward at once: {startX, startY, endX, endY, reverse}, or null for an empty range.
     */
    private static int[] midPoint(int[] range, DiffCallback callback, int[] forward, int[] backward, int max) {
        int oldStart = range[0];
        int oldEnd = range[1];
        int newStart = range[2];
        int newEnd = range[3];
        int oldSize = oldEnd - oldStart;
        int newSize = newEnd - newStart;
        if (oldSize < 1 || newSize < 1) {
            return null;
        }
        int delta = oldSize - newSize;
        boolean odd = (Math.abs(delta) & 1) == 1;
        int half = (oldSize + newSize + 1) / 2;
        forward[max + 1] = oldStart;
        backward[max + 1] = oldEnd;
        for (int d = 0; d < half; d++) {
            for (int k = -d; k <= d; k += 2) {
                int startX;
                int x;
                if (k == -d || (k != d && forward[max + k + 1] > forward[max + k - 1])) {
                    startX = forward[max + k + 1];
                    x = startX;
                } else {
                    startX = forward[max + k - 1];
                    x = startX + 1;
                }
                int y = newStart + (x - oldStart) - k;
                int startY = d == 0 || x != startX ? y : y - 1;
                while (x < oldEnd && y < newEnd && callback.d(x, y)) {
                    x++;
                    y++;
                }
                forward[max + k] = x;
                int backK = delta - k;
                if (odd && backK >= -d + 1 && backK <= d - 1 && backward[max + backK] <= x) {
                    return new int[]{startX, startY, x, y, 0};
                }
            }
            for (int k = -d; k <= d; k += 2) {
                int startX;
                int x;
                if (k == -d || (k != d && backward[max + k + 1] < backward[max + k - 1])) {
                    startX = backward[max + k + 1];
                    x = startX;
                } else {
                    startX = backward[max + k - 1];
                    x = startX - 1;
                }
                int y = newEnd - ((oldEnd - x) - k);
                int startY = d == 0 || x != startX ? y : y + 1;
                while (x > oldStart && y > newStart && callback.d(x - 1, y - 1)) {
                    x--;
                    y--;
                }
                backward[max + k] = x;
                int forwardK = delta - k;
                if (!odd && forwardK >= -d && forwardK <= d && forward[max + forwardK] >= x) {
                    return new int[]{x, y, startX, startY, 1};
                }
            }
        }
        throw new IllegalStateException("DiffUtil hit an unexpected case while trying to calculate the optimal path. Please make sure your data is not changing during the diff calculation.");
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
