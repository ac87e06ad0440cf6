package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.net.Socket;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import kotlin.text.Regex;

/**
 * The HTTP stack's shared constants and checks: empty byte arrays, UTC, the IP address test that
 * keeps cookies off bare addresses, header scanning, timeouts in milliseconds, and closing
 * without throwing.
 */
public final class ArrayUtils {
    public static final byte[] EMPTY_BYTES = new byte[0];
    public static final byte[] EMPTY = EMPTY_BYTES;
    public static final byte[] emptyBytes = EMPTY_BYTES;
    public static final TimeZone UTC = TimeZone.getTimeZone("GMT");
    // An IPv6 address (hex digits and colons) or a dotted IPv4 address.
    public static final Regex IP_ADDRESS_PATTERN = new Regex("([0-9a-fA-F]*:[0-9a-fA-F:.]*)|([\\d.]+)");

    private ArrayUtils() {
    }

    public static List asList(Object[] array) {
        return Arrays.asList(array);
    }

    public static Set toSet(Object[] array) {
        return new LinkedHashSet(Arrays.asList(array));
    }

    // Rejects an offset and count that do not fit inside size.
    public static void checkOffsetAndCount(long size, long offset, long count) {
        if ((offset | count) < 0 || offset > size || size - offset < count) {
            throw new ArrayIndexOutOfBoundsException("size=" + size + " offset=" + offset + " byteCount=" + count);
        }
    }

    public static void closeQuietly(Socket socket) {
        try {
            socket.close();
        } catch (IOException | RuntimeException ignored) {
            // Closing is best effort; the socket is dropped either way.
        }
    }

    public static void closeQuietly(Closeable closeable) {
        try {
            closeable.close();
        } catch (IOException | RuntimeException ignored) {
            // Closing is best effort.
        }
    }

    // The Content-Length header as a number, or -1 when it is missing or not a number.
    public static long contentLength(HttpResponse response) {
        String value = HttpResponse.header(response, "Content-Length");
        if (value == null) {
            return -1L;
        }
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return -1L;
        }
    }

    // The first index of delimiter in text[start, end), or end.
    public static int delimiterOffset(String text, char delimiter, int start, int end) {
        for (int i = start; i < end; i++) {
            if (text.charAt(i) == delimiter) {
                return i;
            }
        }
        return end;
    }

    // text[start, end) without the whitespace at either end.
    public static String trimSubstring(int start, String text, int end) {
        int from = start;
        while (from < end && isTrimmed(text.charAt(from))) {
            from++;
        }
        int to = end;
        while (to > from && isTrimmed(text.charAt(to - 1))) {
            to--;
        }
        return text.substring(from, to);
    }

    private static boolean isTrimmed(char c) {
        return c == '\t' || c == '\n' || c == '\f' || c == '\r' || c == ' ';
    }

    // The index of the first control or non-ASCII character, or -1.
    public static int indexOfControlOrNonAscii(String text) {
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c <= '\u001f' || c >= '\u007f') {
                return i;
            }
        }
        return -1;
    }

    // Whether the two arrays share an element, equal by the comparator. Null arrays share nothing.
    public static boolean intersects(String[] first, String[] second, Comparator comparator) {
        if (first == null || second == null || first.length == 0 || second.length == 0) {
            return false;
        }
        for (String a : first) {
            for (String b : second) {
                if (comparator.compare(a, b) == 0) {
                    return true;
                }
            }
        }
        return false;
    }

    // A timeout in milliseconds; a positive timeout never rounds down to 0.
    public static int toMillis(long timeout, TimeUnit unit) {
        if (timeout < 0) {
            throw new IllegalStateException("timeout < 0");
        }
        long millis = unit.toMillis(timeout);
        if (millis > Integer.MAX_VALUE) {
            throw new IllegalArgumentException("timeout too large.");
        }
        if (millis == 0 && timeout > 0) {
            throw new IllegalArgumentException("timeout too small.");
        }
        return (int) millis;
    }

    /**
     * Reads the rest of the source and throws it away, giving up after timeoutMillis. True when
     * the source was drained to its end in time.
     */
    public static boolean discard(Source source, int timeoutMillis) {
        long deadline = System.nanoTime() + TimeUnit.MILLISECONDS.toNanos(timeoutMillis);
        Buffer2 sink = new Buffer2();
        try {
            while (System.nanoTime() < deadline) {
                if (source.read(8192L, sink) == -1L) {
                    return true;
                }
                sink.clear();
            }
            return false;
        } catch (IOException e) {
            return false;
        }
    }
}
