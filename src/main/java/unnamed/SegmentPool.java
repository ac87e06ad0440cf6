package unnamed;

import java.util.concurrent.atomic.AtomicReference;

/**
 * A thread-safe static pool of reusable segments, kept in buckets chosen by
 * thread id. Each bucket holds at most 64 KiB.
 */
public abstract class SegmentPool {
    /** Maximum number of bytes kept in one bucket. */
    private static final int POOL_BYTE_COUNT = 65536;

    /** Bytes added to a bucket's count for each recycled segment. */
    private static final int SMALLEST_POOLED_SEGMENT_SIZE = 8192;

    /** Placeholder stored in a bucket while a thread is using it. */
    public static final Segment2 emptySegment = new Segment2(new byte[] {}, 0, 0, false);

    /**
     * Largest power of two not above 2 * processors - 1, so the mask in recycle and take is valid;
     * e.g. 4 processors give 7, then 4 buckets; 1 processor gives 1 bucket.
     */
    public static final int hashBucketCount = Integer.highestOneBit(
            Runtime.getRuntime().availableProcessors() * 2 - 1);
    public static final AtomicReference<Segment2>[] hashBuckets;

    static {
        @SuppressWarnings("unchecked")
        AtomicReference<Segment2>[] ints = new AtomicReference[hashBucketCount];
        for (int i = 0; i < hashBucketCount; i++) {
            ints[i] = new AtomicReference<>();
        }
        hashBuckets = ints;
    }

    public static final void recycle(Segment2 segment){
        segment.getClass();
        // Only a segment unlinked from every list may be pooled, since next is overwritten below.
        if (segment.next != null || segment.prev != null) {
            Checks.fail("Failed requirement.");
            return;
        }
        if (segment.shared) return; // This segment cannot be recycled.
        int ix = (int) (Thread.currentThread().getId()&(hashBucketCount-1));
        AtomicReference<Segment2> hashBucket = hashBuckets[ix];
        // Swapping in emptySegment claims the bucket; another thread that sees it gives up instead
        // of waiting.
        Segment2 oldHead = hashBucket.getAndSet(emptySegment);
        if(oldHead==emptySegment)return;// Give up if we lost the race.
        // A null head means the bucket is empty.
        int byteCount = oldHead!=null?oldHead.limit:0;
        // The bucket must be restored on every path, or it stays claimed by emptySegment.
        if (byteCount >= POOL_BYTE_COUNT) {
            hashBucket.set(oldHead);// Pool is full.
            return;
        }
        
        segment.next = oldHead;
        segment.pos = 0;
        // The head carries the bucket's running total at 8192 per segment, so a bucket holds at
        // most 8 segments (65536 / 8192).
        segment.limit = byteCount+SMALLEST_POOLED_SEGMENT_SIZE;
        hashBucket.set(segment);// Adopt the segment to the pool.
    }

    /** Takes a segment from the pool, or creates a new one if none is available. */
    public static final Segment2 take() {
        int ix = (int) (Thread.currentThread().getId()&(hashBucketCount-1));
        AtomicReference<Segment2> hashBucket = hashBuckets[ix];
        // As in recycle, a claimed bucket makes this thread allocate rather than wait.
        Segment2 first = hashBucket.getAndSet(emptySegment);
        if(first==emptySegment)
        return  new Segment2(); // We lost the race.
        if (first == null) {
            hashBucket.set(null);// Pool is empty.
            return  new Segment2();
        }
        // Releases the claim and pops the head in one write.
        hashBucket.set(first.next);// Remove element from the pool.
        first.next = null;
        first.limit = 0;
        return first;
    }
}
