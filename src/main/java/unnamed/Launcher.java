package unnamed;

import java.lang.reflect.InvocationHandler;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.LockSupport;

import org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil;

/**
 * Small shared helpers: buffers for drawing, list mapping, command sets, source categories, the
 * WebView support-library proxies, task logging, blocking coroutine runs and Vorbis comment
 * headers.
 */
public abstract class Launcher {

    /** The fields of a Vorbis comment header; length is its size in bytes. */
    public static final class CommentHeader {
        public final String vendor;
        public final String[] comments;
        public final int length;

        public CommentHeader(String vendor, String[] comments, int length) {
            this.vendor = vendor;
            this.comments = comments;
            this.length = length;
        }
    }

    /**
     * A direct buffer in native order holding data, ready to be read from the start.
     */
    public static FloatBuffer toFloatBuffer(float[] data) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(data.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(data);
        buffer.flip();
        return buffer;
    }

    public static ArrayList mapAll(List list, Callback2 transform) {
        ArrayList result = new ArrayList(list.size());
        for (Object item : list) {
            result.add(transform.invoke(item));
        }
        return result;
    }

    /**
     * The commands in both sets; a missing set counts as empty.
     */
    public static Commands intersect(Commands first, Commands second) {
        if (first == null || second == null) {
            return Commands.EMPTY;
        }
        TrackIdFilter result = new TrackIdFilter();
        PolicyKey flags = first.flags;
        for (int i = 0; i < flags.flags.size(); i++) {
            int command = flags.keyAt(i);
            if (second.flags.flags.get(command)) {
                result.add(command);
            }
        }
        return result.build();
    }

    /**
     * The commands in either set.
     */
    public static Commands mergeCommands(Commands first, Commands second) {
        TrackIdFilter result = new TrackIdFilter(first);
        PolicyKey flags = second.flags;
        for (int i = 0; i < flags.flags.size(); i++) {
            result.add(flags.keyAt(i));
        }
        return result.build();
    }

    /**
     * Every selectable category of the manifest's sources.
     */
    public static ArrayList categoriesOf(WidgetManifest manifest) {
        return ControlUtils.flattenSettings(manifest);
    }

    /**
     * The category of catalog chosen by typeParams: the option of its first choice field whose
     * value typeParams holds. A catalog without a choice field is its own category. Categories of
     * a catalog other than the module's main one carry that catalog's name first, as in the
     * category list. Null when no option matches.
     */
    public static ActionTarget resolveCategory(Catalog moduleCatalog, Catalog catalog, Map typeParams) {
        FormField choice = null;
        for (FormField field : catalog.fields) {
            if (!field.options.isEmpty()) {
                choice = field;
                break;
            }
        }
        if (choice == null) {
            return new ActionTarget(catalog.id, catalog.name, catalog, null, 24);
        }
        Object value = typeParams.get(choice.key);
        for (Category option : choice.options) {
            if (option.value.equals(value)) {
                String label = moduleCatalog != null && !moduleCatalog.id.equals(catalog.id)
                        ? catalog.name + " · " + option.title : option.title;
                return new ActionTarget(catalog.id + ":" + choice.key + ":" + option.value, label, catalog,
                        Collections.singletonMap(choice.key, option.value), option.selected);
            }
        }
        return null;
    }

    /**
     * Wraps a WebView support-library object, given as its invocation handler, in the boundary
     * interface cls.
     */
    public static Object createProxy(Class cls, Object handler) {
        return BoundaryInterfaceReflectionUtil.castToSuppLibClass(cls, (InvocationHandler) handler);
    }

    public static Object newProxy(Class cls, Object handler) {
        return createProxy(cls, handler);
    }

    /**
     * Runs block as a coroutine in context and blocks this thread until it has finished: its value
     * is returned and its failure thrown. The context's dispatcher runs the block; this thread only
     * waits, and an interrupt while waiting cancels the block.
     */
    public static Object run(Cancellation context, kotlin.jvm.functions.Function2 block) {
        final Thread waiter = Thread.currentThread();
        AsyncJob job = new AsyncJob(context, true) {
            @Override
            public void i(Object state) {
                LockSupport.unpark(waiter);
            }
        };
        job.start(StartMode.DEFAULT, job, block);
        while (!job.isCompleted()) {
            LockSupport.park(job);
            if (Thread.interrupted()) {
                job.cancelWith(new InterruptedException());
            }
        }
        return job.getCompleted();
    }

    public static void log(NamedTask2 task, TaskScheduler scheduler, String message) {
        TaskQueue.logger.fine(scheduler.name + " " + String.format("%-22s", message) + ": " + task.name);
    }

    /**
     * A duration in nanoseconds as a right-aligned six-character text in s, ms or µs, rounded to
     * the nearest unit; for example 1_500_000 gives "  2 ms".
     */
    public static String formatDuration(long ns) {
        String text;
        if (ns <= -999_500_000L) {
            text = (ns - 500_000_000L) / 1_000_000_000L + " s ";
        } else if (ns <= -999_500L) {
            text = (ns - 500_000L) / 1_000_000L + " ms";
        } else if (ns <= 0L) {
            text = (ns - 500L) / 1_000L + " µs";
        } else if (ns < 999_500L) {
            text = (ns + 500L) / 1_000L + " µs";
        } else if (ns < 999_500_000L) {
            text = (ns + 500_000L) / 1_000_000L + " ms";
        } else {
            text = (ns + 500_000_000L) / 1_000_000_000L + " s ";
        }
        return String.format("%6s", text);
    }

    /**
     * Reads a Vorbis comment header: the vendor and the comments, each a little-endian length and
     * its text. With hasMetadataHeader the packet starts with type 3 and "vorbis"; with
     * hasFramingBit it ends with a byte whose lowest bit is set.
     */
    public static CommentHeader readCommentHeader(BitReader packet, boolean hasMetadataHeader, boolean hasFramingBit) {
        int length = 0;
        if (hasMetadataHeader) {
            if (packet.readUnsignedByte() != 3 || !"vorbis".equals(packet.readString(6))) {
                throw new IllegalArgumentException("expected a Vorbis comment header");
            }
            length = 7;
        }
        String vendor = packet.readString((int) packet.readLittleEndianUnsignedInt());
        length += 4 + vendor.length();
        String[] comments = new String[(int) packet.readLittleEndianUnsignedInt()];
        length += 4;
        for (int i = 0; i < comments.length; i++) {
            comments[i] = packet.readString((int) packet.readLittleEndianUnsignedInt());
            length += 4 + comments[i].length();
        }
        if (hasFramingBit && (packet.readUnsignedByte() & 1) == 0) {
            throw new IllegalArgumentException("framing bit expected to be set");
        }
        return new CommentHeader(vendor, comments, length + 1);
    }
}
