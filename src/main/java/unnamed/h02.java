package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class h02 {
    public static kotlin.sequences.Sequence I(Iterator it) {
        it.getClass();
        return new OnceSequence(new ChannelSource(it, (byte) 3));
    }

    /**
     * Returns the first element or null, so an empty source and a null first element look the
     * same.
     */
    public static Object J(ErrorQuery source) {
        Iterator iterator = source.iterator();
        if (iterator.hasNext()) {
            return iterator.next();
        }
        return null;
    }

    public static String L(kotlin.sequences.Sequence sequence, String str, kotlin.jvm.functions.Function1 transform, int i) {
        try {
            // Bit 32 of i drops the passed transform, so i = 32 ignores any transform given.
            if ((i & 32) != 0) {
                transform = null;
            }
            sequence.getClass();
            StringBuilder builder = new StringBuilder();
            ((Appendable) builder).append((CharSequence) "");
            int i2 = 0;
            for (Iterator it = sequence.iterator(); it.hasNext();) {
                Object obj = it.next();
                i2++;
                // The separator goes before every element but the first, so three elements give
                // two separators.
                if (i2 > 1) {
                    ((Appendable) builder).append((CharSequence) str);
                }
                y52.b(builder, obj, transform);
            }
            ((Appendable) builder).append((CharSequence) "");
            return builder.toString();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public static kotlin.sequences.Sequence M(kotlin.sequences.Sequence sequence, int i) {
        if (i >= 0) {
            // A zero count returns the empty sequence without touching the sequence. A negative count is
            // reported, and null is returned if mb.c returns.
            return i == 0 ? EmptyIterable.INSTANCE : sequence instanceof Sliceable ? ((Sliceable) sequence).takeHead(i) : new LimitedSequence(sequence instanceof Flow ? (Flow) sequence : sequence::iterator, i);
        }
        mb.c(k90.h("Requested element count ", i, " is less than zero."));
        return null;
    }

    public static List N(kotlin.sequences.Sequence sequence) {
        sequence.getClass();
        Iterator it = sequence.iterator();
        // Empty and single-element sequences return before any ArrayList is allocated.
        if (!it.hasNext()) {
            return i50.j;
        }
        Object next = it.next();
        if (!it.hasNext()) {
            return zm0.t(next);
        }
        ArrayList arrayList = new ArrayList();
        arrayList.add(next);
        while (it.hasNext()) {
            arrayList.add(it.next());
        }
        return arrayList;
    }

    public static kotlin.sequences.Sequence K(Callback2 callback, Object obj) {
        // A null seed yields the empty sequence without creating a task.
        return obj == null ? EmptyIterable.INSTANCE : new FileWalk(new DispatchTask3(obj, (byte) 16), callback);
    }

    // Rethrows the IOException declared by Appendable without wrapping it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
