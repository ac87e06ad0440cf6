package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Array copies (as ArraySet grows and shrinks its two arrays), arrays as lists and sets, and the
 * channels of a playlist paired with their source.
 */
public final class ArrayCopies {
    private ArrayCopies() {
    }

    // ---- copies between arrays: source[start, end) goes to destination at destinationOffset ----

    public static void copyInts(int destinationOffset, int start, int end, int[] source, int[] destination) {
        System.arraycopy(source, start, destination, destinationOffset, end - start);
    }

    public static void copyObjects(int destinationOffset, int start, int end, Object[] source, Object[] destination) {
        System.arraycopy(source, start, destination, destinationOffset, end - start);
    }

    // Copies source[0, end); the 6 that the callers pass marks the start as left at 0.
    public static void copyObjectsWithFill(int destinationOffset, int end, int defaults, Object[] source, Object[] destination) {
        System.arraycopy(source, 0, destination, destinationOffset, end);
    }

    public static Object[] copyRangeArray(Object[] array, int from, int to) {
        return Arrays.copyOfRange(array, from, to);
    }

    public static byte[] copyRange(byte[] array, int from, int to) {
        return Arrays.copyOfRange(array, from, to);
    }

    // Adds every element of the array to the collection.
    public static void copyInto(Object[] array, Collection destination) {
        destination.addAll(Arrays.asList(array));
    }

    // ---- arrays as lists and sets ----

    public static List asList(Object[] array) {
        return Arrays.asList(array);
    }

    public static List listOf(Object[] array) {
        return array.length == 0 ? EmptyList.INSTANCE : Arrays.asList(array);
    }

    public static Collection asCollection(Object[] array) {
        return Arrays.asList(array);
    }

    public static Collection collectionOf(Object[] array) {
        return Arrays.asList(array);
    }

    public static List toList(Object[] array) {
        return new ArrayList(Arrays.asList(array));
    }

    // The first n elements.
    public static List take(int n, Object[] array) {
        if (n < 0) {
            throw new IllegalArgumentException("Requested element count " + n + " is less than zero.");
        }
        return toList(Arrays.copyOf(array, Math.min(n, array.length)));
    }

    // A set in the array's order.
    public static Set toSet(Object[] array) {
        return new LinkedHashSet(Arrays.asList(array));
    }

    public static Set setOf(Object[] array) {
        return toSet(array);
    }

    public static Set asSet(Object[] array) {
        return toSet(array);
    }

    // The first index holding an equal value, or -1.
    public static int indexOfValue(Object[] array, Object value) {
        for (int i = 0; i < array.length; i++) {
            if (java.util.Objects.equals(array[i], value)) {
                return i;
            }
        }
        return -1;
    }

    // ---- playlists ----

    // Each channel of a playlist together with the source that lists it, in the playlist's order.
    public static ArrayList<M3uChannelRef> withSource(M3uSource source, List channels) {
        ArrayList<M3uChannelRef> probes = new ArrayList<>(channels.size());
        for (Object channel : channels) {
            probes.add(new M3uChannelRef(source, (ChannelDetails) channel, ((ChannelDetails) channel).key));
        }
        return probes;
    }
}
