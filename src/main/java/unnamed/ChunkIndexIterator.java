package unnamed;

import java.util.NoSuchElementException;

/**
 * Walks the segment indexes from fromIndex to toIndex, both included. It starts before the first
 * index, so next() must be called before the first read; checkInBounds() guards the readers of
 * currentIndex.
 */
public abstract class ChunkIndexIterator {
    public final long fromIndex;
    public final long toIndex;
    public long currentIndex;

    public ChunkIndexIterator(long fromIndex, long toIndex) {
        this.fromIndex = fromIndex;
        this.toIndex = toIndex;
        this.currentIndex = fromIndex - 1;
    }

    public abstract long getStartTimeUs();

    public abstract long getEndTimeUs();

    public final boolean isEnded() {
        return this.currentIndex > this.toIndex;
    }

    public final boolean next() {
        this.currentIndex++;
        return !isEnded();
    }

    public final void checkInBounds() {
        if (this.currentIndex < this.fromIndex || this.currentIndex > this.toIndex) {
            throw new NoSuchElementException();
        }
    }
}
