/*
 * Reads a whole stream into one byte array, up to 2147483639 bytes, by filling chunks that grow in
 * size and then copying them together. readAllBytes keeps the chunks in read order in a deque and
 * hands them, with the byte count, to concatChunks.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.Arrays;

public abstract class StreamReadUtils {

    static {
        new PoolHolder();
    }

    public static byte[] readAllBytes(InputStream input) throws IOException {
        ArrayDeque<byte[]> chunks = new ArrayDeque<>(20);
        // highestOneBit(0) is 0, so the first chunk is always 128 bytes; the growth below then
        // gives 512, 2048, 8192, 16384 and so on.
        int chunkSize = Math.min(8192, Math.max(128, Integer.highestOneBit(0) * 2));
        int totalLength = 0;

        while (totalLength < 2147483639) {
            int toRead = Math.min(chunkSize, 2147483639 - totalLength);
            byte[] chunk = new byte[toRead];
            chunks.add(chunk);
            int bytesReadTotal = 0;
            while (bytesReadTotal < toRead) {
                int bytesRead = input.read(chunk, bytesReadTotal, toRead - bytesReadTotal);
                if (bytesRead == -1) {
                    return StreamReadUtils.concatChunks(chunks, totalLength);
                }
                bytesReadTotal += bytesRead;
                totalLength += bytesRead;
            }
            chunkSize = ResultUtils.clampToInt((long) chunkSize * (long) (chunkSize < 4096 ? 4 : 2));
        }
        // At the size limit, one more readable byte means the data cannot fit, and this is
        // signalled with OutOfMemoryError.
        if (input.read() != -1) {
            throw new OutOfMemoryError("input is too large to fit in a byte array");
        }
        return StreamReadUtils.concatChunks(chunks, 2147483639);
    }

    public static byte[] concatChunks(ArrayDeque<byte[]> chunks, int totalLength) {
        if (chunks.isEmpty()) {
            return new byte[0];
        }

        byte[] result = chunks.remove();
        if (result.length == totalLength) {
            return result;
        }

        int remaining = totalLength - result.length;
        // The last chunk is usually only partly filled, so only the remaining bytes are copied. An
        // empty stream gives one 128-byte chunk and a total of 0, and copyOf trims that chunk to
        // an empty array.
        result = Arrays.copyOf(result, totalLength);

        int offset = totalLength - remaining;
        while (remaining > 0) {
            byte[] nextChunk = chunks.remove();
            int toCopy = Math.min(remaining, nextChunk.length);
            System.arraycopy(nextChunk, 0, result, offset, toCopy);
            offset += toCopy;
            remaining -= toCopy;
        }

        return result;
    }
}
