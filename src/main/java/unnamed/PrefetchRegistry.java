package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;

/**
 * The fields serve two uses. enqueue treats buffer as a power-of-two ring with mask = capacity -
 * 1. addPosition reuses mask as a pair count and buffer as flat [position, distance] pairs.
 */
public final class PrefetchRegistry implements RecyclerView.LayoutManager.LayoutPrefetchRegistry {
    public int[] buffer;
    public int head;
    public int mask;
    public int tail;
    /** The largest number of positions one collection has brought. */
    public int maxCountObserved;
    /** Whether that largest collection was an initial (nested) one. */
    public boolean observedInInitialPrefetch;
    /** The view cache size before prefetching; 2 is RecyclerView's default. */
    public int baseCacheSize = 2;

    public PrefetchRegistry() {
        buffer = new int[8];
        mask = 7;
    }

    /**
     * Leaves buffer null; addPosition allocates it on first use.
     */
    public PrefetchRegistry(int i) {
    }

    public void enqueue(int value) {
        int[] buffer = this.buffer;
        int tail = this.tail;
        buffer[tail] = value;
        int newTail = mask & (tail + 1);
        this.tail = newTail;
        int head = this.head;
        // Buffer is full: double its capacity
        if (newTail == head) {
            int length = buffer.length;
            int headLength = length - head;
            int newCapacity = length << 1;
            int[] newBuffer = new int[newCapacity];
            System.arraycopy(buffer, head, newBuffer, 0, headLength);
            System.arraycopy(this.buffer, 0, newBuffer, headLength, this.head);
            this.buffer = newBuffer;
            this.head = 0;
            this.tail = length;
            mask = newCapacity - 1;
        }
    }

    @Override
    public void addPosition(int layoutPosition, int pixelDistance) {
        if (layoutPosition >= 0) {
            if (pixelDistance >= 0) {
                int count = this.mask;
                // Pair n occupies slots 2n and 2n+1. Example: with 2 pairs stored, index is 4. A
                // 4-slot buffer grows to 8 and keeps its old contents.
                int index = count * 2;
                int[] buffer = this.buffer;
                if (buffer == null) {
                    int[] newBuffer = new int[4];
                    this.buffer = newBuffer;
                    // New slots are marked -1. A grown buffer's extra slots stay 0.
                    Arrays.fill(newBuffer, -1);
                } else if (index >= buffer.length) {
                    int[] grownBuffer = new int[count * 4];
                    this.buffer = grownBuffer;
                    System.arraycopy(buffer, 0, grownBuffer, 0, buffer.length);
                }
                int[] positions = this.buffer;
                positions[index] = layoutPosition;
                positions[index + 1] = pixelDistance;
                this.mask++;
                return;
            }
            Logger2.error("Pixel distance must be non-negative");
            return;
        }
        Logger2.error("Layout positions must be non-negative");
    }

    /**
     * Collects the positions to prefetch for recyclerView, as RecyclerView's own prefetch does:
     * nested asks the layout manager for its initial positions, otherwise for those next to the
     * scroll of (head, tail) = (dx, dy). state is the RecyclerView.State of the current layout
     * (RecyclerView keeps its own out of reach, so the caller hands it over, e.g. the one its
     * layout manager last saw in onLayoutCompleted).
     * When more positions come than ever before, the view cache grows by that count over
     * baseCacheSize, so the prefetched views are kept.
     */
    public void collectPrefetchPositions(RecyclerView recyclerView, RecyclerView.State state, boolean nested) {
        // Resets the pair count and marks every slot -1 before the layout manager adds pairs.
        this.mask = 0;
        int[] buffer = this.buffer;
        if (buffer != null) {
            Arrays.fill(buffer, -1);
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter == null || layoutManager == null || !layoutManager.isItemPrefetchEnabled()) {
            return;
        }
        if (nested) {
            if (!recyclerView.hasPendingAdapterUpdates()) {
                layoutManager.collectInitialPrefetchPositions(adapter.getItemCount(), this);
            }
        } else if (!recyclerView.hasPendingAdapterUpdates()) {
            layoutManager.collectAdjacentPrefetchPositions(this.head, this.tail, state, this);
        }
        int count = this.mask;
        // Only a count above the largest recorded one raises it and resizes the view cache.
        if (count > this.maxCountObserved) {
            this.maxCountObserved = count;
            this.observedInInitialPrefetch = nested;
            recyclerView.setItemViewCacheSize(this.baseCacheSize + count);
        }
    }

}
