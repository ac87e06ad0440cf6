package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Wraps a source as a lazy sequence; kind picks the source: 0 an Iterable (each walk starts
 * over), 1 a BufferedReader read line by line, 3 an Iterator (one walk only). The reader and the
 * iterator cannot be rewound, which is why their callers guard them with a once-only wrapper.
 */
public final class ChannelSource implements Flow, Iterable, kotlin.sequences.Sequence {
    public final Object items;
    public final byte kind;

    public ChannelSource(Object items, byte kind) {
        items.getClass();
        this.items = items;
        this.kind = kind;
    }

    @Override
    public Iterator iterator() {
        switch (this.kind) {
            case 1:
                return lines((BufferedReader) this.items);
            case 3:
                return (Iterator) this.items;
            default:
                return ((Iterable) this.items).iterator();
        }
    }

    private static Iterator lines(BufferedReader reader) {
        return new Iterator() {
            String next;
            boolean done;

            @Override
            public boolean hasNext() {
                if (this.next == null && !this.done) {
                    try {
                        this.next = reader.readLine();
                    } catch (IOException e) {
                        throw new UncheckedIOException(e);
                    }
                    this.done = this.next == null;
                }
                return this.next != null;
            }

            @Override
            public Object next() {
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }
                String line = this.next;
                this.next = null;
                return line;
            }
        };
    }
}
