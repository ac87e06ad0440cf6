package unnamed;

import java.net.Socket;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The connection pool. Connections idle for longer than keepAliveNanos, or beyond
 * maxIdleConnections, are closed by cleanupTask, which cleanupQueue (the pool itself) runs on a
 * daemon thread and which reschedules itself while idle connections remain.
 */
public final class ScheduledTask {
    public final int maxIdleConnections;
    public final long keepAliveNanos;
    public final ConcurrentLinkedQueue connections;
    public final ScheduledTask cleanupQueue;
    public final Runnable cleanupTask;
    public final ScheduledThreadPoolExecutor executor;

    public ScheduledTask(int maxIdleConnections, long keepAliveDuration, TimeUnit timeUnit) {
        this.maxIdleConnections = maxIdleConnections;
        this.keepAliveNanos = timeUnit.toNanos(keepAliveDuration);
        this.connections = new ConcurrentLinkedQueue();
        this.cleanupQueue = this;
        this.executor = new ScheduledThreadPoolExecutor(1, runnable -> {
            Thread thread = new Thread(runnable, "connection pool cleanup");
            thread.setDaemon(true);
            return thread;
        });
        this.cleanupTask = () -> {
            long waitNanos = cleanup(System.nanoTime());
            if (waitNanos >= 0) {
                schedule(this.cleanupQueue.cleanupTask, waitNanos);
            }
        };
    }

    public void schedule(Runnable task, long delayNanos) {
        this.executor.schedule(task, delayNanos, TimeUnit.NANOSECONDS);
    }

    /**
     * Hands the call a pooled connection to address, when one can take it. routes, when given,
     * lists the routes the caller may use; with requireMultiplexed only a multiplexed connection
     * qualifies.
     */
    public boolean callAcquirePooledConnection(Address address, ActiveCall call, List routes, boolean requireMultiplexed) {
        for (Object item : this.connections) {
            PooledConnection connection = (PooledConnection) item;
            synchronized (connection) {
                if (requireMultiplexed && connection.multiplexer == null) {
                    continue;
                }
                if (routes != null && !routes.contains(connection.route)) {
                    continue;
                }
                if (!connection.isEligible(address)) {
                    continue;
                }
                call.acquireConnectionNoEvents(connection);
                return true;
            }
        }
        return false;
    }

    /**
     * Closes the connections that have been idle too long, or the longest idle one when too many
     * are idle. Returns the nanoseconds until the next check, or -1 when no idle connection is
     * left to watch.
     */
    public long cleanup(long now) {
        int idleCount = 0;
        PooledConnection longestIdle = null;
        long longestIdleNanos = Long.MIN_VALUE;
        for (Object item : this.connections) {
            PooledConnection connection = (PooledConnection) item;
            synchronized (connection) {
                if (!connection.calls.isEmpty()) {
                    continue;
                }
                idleCount++;
                long idleNanos = now - connection.idleAtNanos;
                if (idleNanos > longestIdleNanos) {
                    longestIdleNanos = idleNanos;
                    longestIdle = connection;
                }
            }
        }
        if (longestIdle != null && (longestIdleNanos >= this.keepAliveNanos || idleCount > this.maxIdleConnections)) {
            Socket socket;
            synchronized (longestIdle) {
                if (!longestIdle.calls.isEmpty()) {
                    return 0L;
                }
                longestIdle.noNewExchanges = true;
                this.connections.remove(longestIdle);
                socket = longestIdle.socket;
            }
            if (socket != null) {
                ArrayUtils.closeQuietly(socket);
            }
            return 0L;
        }
        if (longestIdle != null) {
            return this.keepAliveNanos - longestIdleNanos;
        }
        return -1L;
    }
}
