/*
 * Decodes HPACK header primitives from an HTTP/2 frame stream: prefixed integers, strings that may
 * be Huffman-coded, and name lookups in the static and dynamic tables. The dynamic table fills its
 * array from the end toward index 0, and nextDynamicIndex marks the next free slot. So the newest
 * entry sits at nextDynamicIndex + 1 and the oldest in the last slot.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

public final class HpackReader {

    public final RealSource source;
    public HeaderEntry[] dynamicTable;
    public int dynamicTableSize;
    public int dynamicTableCount;
    public int nextDynamicIndex;
    public final ArrayList headerList;
    public int maxDynamicTableSize = 4096;

    public HpackReader(Http2FrameReader http2FrameReader) {
        this.headerList = new ArrayList();
        this.source = new RealSource(http2FrameReader);
        this.dynamicTable = new HeaderEntry[8];
        this.nextDynamicIndex = 7;
    }

    /**
     * Drops entries from the oldest end until at least bytesToRecover bytes are freed, then shifts
     * the survivors toward the end to close the gap. With oldest entries of 40 and 50 bytes and 60
     * to recover, both are dropped, since removing 40 still leaves 20 owed.
     */
    public final int evictToRecover(int bytesToRecover) {
        int removedEntries = 0;
        if (bytesToRecover > 0) {
            for (int index = this.dynamicTable.length - 1; index >= this.nextDynamicIndex && bytesToRecover > 0; index--) {
                HeaderEntry entry = this.dynamicTable[index];
                bytesToRecover -= entry.size;
                this.dynamicTableSize -= entry.size;
                this.dynamicTableCount--;
                removedEntries++;
            }
            HeaderEntry[] table = this.dynamicTable;
            System.arraycopy(table, this.nextDynamicIndex + 1, table, this.nextDynamicIndex + 1 + removedEntries, this.dynamicTableCount);
            this.nextDynamicIndex += removedEntries;
        }
        return removedEntries;
    }

    public final ByteSegment getHeaderName(int index) throws IOException {
        if (index >= 0 && index <= StaticTable.entries.length - 1) {
            return StaticTable.entries[index].name;
        }

        // Indexes past the static table count into the dynamic table, newest first; the error
        // reports the index one-based.
        int dynamicIndex = index - StaticTable.entries.length;
        int tableIndex = this.nextDynamicIndex + 1 + dynamicIndex;
        if (tableIndex >= 0 && tableIndex < this.dynamicTable.length) {
            HeaderEntry entry = this.dynamicTable[tableIndex];

            return entry.name;
        }

        throw new IOException("Header index too large " + (index + 1));
    }

    public final void insertIntoDynamicTable(HeaderEntry entry) {
        this.headerList.add(entry);
        int entrySize = entry.size;

        int maxSize = this.maxDynamicTableSize;
        // An entry larger than the whole limit empties the table and is not stored, though it
        // stays in headerList.
        if (entrySize > maxSize) {
            Arrays.fill(this.dynamicTable, 0, this.dynamicTable.length, null);
            this.nextDynamicIndex = this.dynamicTable.length - 1;
            this.dynamicTableCount = 0;
            this.dynamicTableSize = 0;
            return;
        }

        // Evicts only the excess: with 4000 bytes held, a 200-byte entry and a 4096 limit, 104
        // bytes are recovered.
        evictToRecover(this.dynamicTableSize + entrySize - maxSize);
        // When the array is full, nextDynamicIndex is -1; the entries are copied into the back
        // half of a doubled array, so the next free slot is the old length minus one.
        if ((this.dynamicTableCount + 1) > this.dynamicTable.length) {
            HeaderEntry[] biggerTable = new HeaderEntry[this.dynamicTable.length * 2];
            System.arraycopy(this.dynamicTable, 0, biggerTable, this.dynamicTable.length, this.dynamicTable.length);
            this.nextDynamicIndex = this.dynamicTable.length - 1;
            this.dynamicTable = biggerTable;
        }

        this.dynamicTable[this.nextDynamicIndex--] = entry;
        this.dynamicTableCount++;
        this.dynamicTableSize += entrySize;
    }

    public final ByteSegment readByteString() throws EOFException {
        RealSource source = this.source;
        byte value = source.readByte();
        byte[] emptyBytes = ArrayUtils.EMPTY_BYTES;
        boolean isHuffmanEncoded = (value & 128) == 128;
        long length = readInt(value & 255, 127);
        if (isHuffmanEncoded) {
            Buffer2 buffer2 = new Buffer2();
            int huffmanBits = 0;
            int currentBits = 0;
            HuffmanNode root = HuffmanNode.ROOT;
            HuffmanNode currentNode = root;

            for (long i = 0L; i < length; i++) {
                byte currentByte = source.readByte();
                byte[] emptyBytes2 = ArrayUtils.EMPTY_BYTES;
                // Each step looks up the next eight bits in the current node's children. A leaf
                // writes its symbol and consumes only its bitLength bits; an inner node consumes
                // all eight and becomes the current node.
                huffmanBits = (huffmanBits << 8) | (currentByte & 255);
                currentBits += 8;
                while (currentBits >= 8) {
                    currentNode = ((HuffmanNode[]) currentNode.children)[(huffmanBits >>> (currentBits - 8)) & 255];
                    if (currentNode.children == null) {
                        buffer2.writeByte(currentNode.symbol);
                        currentBits -= currentNode.bitLength;
                        currentNode = root;
                    } else {
                        currentBits -= 8;
                    }
                }
            }

            // The remaining bits are shifted to the top of a byte, and a leaf is accepted only if
            // its code fits in them; whatever is left is dropped as padding.
            while (currentBits > 0) {
                HuffmanNode nextNode = ((HuffmanNode[]) currentNode.children)[(huffmanBits << (8 - currentBits)) & 255];
                if (nextNode.children != null || nextNode.bitLength > currentBits) {
                    break;
                }

                buffer2.writeByte(nextNode.symbol);
                currentBits -= nextNode.bitLength;
                currentNode = root;
            }

            return buffer2.readByteString(buffer2.size);
        } else {
            return source.readByteString(length);
        }
    }

    /**
     * The value starts in the bits selected by mask and continues in 7-bit groups, low group
     * first, while each byte's top bit is set. With mask 31 and bytes 31, 154 and 10: 154 adds 26
     * to give 57, and 10 ends with (10 << 7) + 57 = 1337.
     */
    public final int readInt(int firstByte, int mask) {
        int value = firstByte & mask;
        if (value < mask) {
            return value;
        }

        int m = 0;
        while (true) {
            byte nextByte = this.source.readByte();
            byte[] emptyBytes = ArrayUtils.EMPTY_BYTES;
            int byteValue = nextByte & 255;
            if ((nextByte & 128) == 0) {
                return (byteValue << m) + mask;
            }

            mask += (nextByte & 127) << m;
            m += 7;
        }
    }
}
