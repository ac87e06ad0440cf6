/*
 * Load control that hands most decisions to a BufferLoadControl but gates loading on Java heap
 * headroom. In h, when free heap falls below max(40 MiB, max heap / 5), the shared allocator is
 * trimmed and cover images are evicted. The allocator size is restored once headroom returns. The
 * shared Ref.BooleanRef records whether the pool is trimmed, and i returns zero while it is set.
 * LoadHook.k holds the pressure state between calls.
 */
package unnamed;

import kotlin.jvm.internal.Ref;

public final class MemoryAwareLoadControl implements LoadControl {
    public final BufferLoadControl primary;
    public final Ref.BooleanRef pool;
    public final BufferLoadControl delegate;
    public final PooledBufferAllocator allocator;
    public final int targetBytes;
    public final LoadHook state;

    public MemoryAwareLoadControl(BufferLoadControl primary, Ref.BooleanRef pool, PooledBufferAllocator allocator, LoadHook gate, int targetBytes) {
        this.primary = primary;
        this.pool = pool;
        this.allocator = allocator;
        this.state = gate;
        this.targetBytes = targetBytes;
        // The delegate is the same object as primary.
        this.delegate = primary;
    }

    @Override
    public final boolean a(PlayerTag player) {
        // Always reports false, whatever the player.
        return false;
    }

    @Override
    public final void b(PlayerTag player) {
        this.primary.b(player);
    }

    @Override
    public final void c(LoadControlParams params, TrackGroupArray groups, TrackSelection[] selections) {
        groups.getClass();
        this.primary.c(params, groups, selections);
    }

    @Override
    public final boolean d(PlayerTag player, Timeline timeline, MediaPeriodId periodId, long durationUs) {
        timeline.getClass();
        return this.primary.d(player, timeline, periodId, durationUs);
    }

    @Override
    public final BufferAllocator e(PlayerTag player) {
        // Every player of this control shares the one allocator that the heap checks trim.
        return this.allocator;
    }

    @Override
    public final void f(PlayerTag player) {
        this.primary.f(player);
    }

    @Override
    public final void g(PlayerTag player) {
        // g forwards to primary.n, not to primary.g.
        this.primary.n(player);
    }

    @Override
    public final boolean h(LoadControlParams params) {
        Runtime runtime = Runtime.getRuntime();
        boolean canLoad = false;
        // For a 512 MiB max heap this is max(40 MiB, about 102 MiB), so about 102 MiB.
        long availableCacheBytes = Math.max(41943040L, runtime.maxMemory() / 5);
        // Headroom is max heap minus used heap, where used is total minus free.
        boolean heapCritical = runtime.maxMemory() - (runtime.totalMemory() - runtime.freeMemory()) < availableCacheBytes;
        PooledBufferAllocator allocator = this.allocator;
        if (heapCritical) {
            // The allocator is set to target 0 and f is called before any measurement below.
            allocator.a(0);
            allocator.f();
        }
        // Memory is read again after the trim, so the gate uses post-trim numbers.
        long maxHeap = runtime.maxMemory();
        long usedMemory = runtime.totalMemory() - runtime.freeMemory();
        long bufferedDurationUs = params.d;
        long availableMemory = maxHeap - usedMemory;
        long criticalThreshold = Math.max(25165824L, maxHeap / 8);
        long stopThreshold = Math.max(41943040L, maxHeap / 5);
        LoadHook state = this.state;
        // Hysteresis: pressure starts below max(24 MiB, max/8) but ends only at max(40 MiB,
        // max/5). For 512 MiB that means it starts under 64 MiB and clears at about 102 MiB.
        state.k = state.k ? availableMemory < stopThreshold : availableMemory < criticalThreshold;
        // Under pressure, loading is still allowed while less than 2.5 s is buffered and headroom
        // is at least max(8 MiB, max/32).
        if (!state.k || (bufferedDurationUs < 2500000 && availableMemory >= Math.max(8388608L, maxHeap / 32))) {
            canLoad = true;
        }
        // pool.element makes the telemetry event and cover-cache eviction fire once per pressure
        // episode; recovery restores targetBytes.
        if (heapCritical && !this.pool.element) {
            DebugLog.writeLine("player.memory_pressure", "engine=exo pool=trimmed");
            this.pool.element = true;
            CoverImageLoader.memoryCache.evictAll();
        }
        if (!heapCritical && this.pool.element) {
            allocator.a(this.targetBytes);
            DebugLog.writeLine("player.memory_recovered", "engine=exo");
            this.pool.element = false;
        }
        // Even when memory allows it, primary.h must also agree.
        return canLoad && this.primary.h(params);
    }

    @Override
    public final long i(PlayerTag player) {
        // While the pool is trimmed, i reports zero instead of primary.n.
        if (this.pool.element) {
            return 0L;
        }
        return this.primary.n;
    }

    @Override
    public final boolean j(LoadControlParams params) {
        return this.primary.j(params);
    }
}
