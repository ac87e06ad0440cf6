/*
 * Runs DispatchedTasks one at a time from a FIFO queue on the calling thread. It keeps a packed
 * use count, where unconfined uses occupy the high 32 bits and other uses the low bits, and it
 * shuts down once the count drops to zero or below after a non-unconfined acquire.
 */
package unnamed;

public abstract class TaskDispatcher extends CoroutineDispatcher2 {
	public static final int UNSET = 0;

	public abstract long getNextDelay();

	public abstract void shutdown();

	/**
	 * The queue is created on first enqueue, so runNextTask reports nothing to run until then.
	 */
	public TaskQueue pending;  // initially set to null

	public long refCount = UNSET;
	public boolean closing = false;

	public final void enqueue(DispatchedTask task) {
		TaskQueue pending = this.pending;

		if (pending == null) {
			pending = new TaskQueue();
			this.pending = pending;
		}
		pending.addLast(task);
	}

	public final void acquire(boolean unconfined) {
		// For example, acquire(false) makes the count 1 and sets closing, while acquire(true)
		// alone adds 4294967296 and leaves closing false.
		this.refCount += unconfined ? (1L << 32) : 1;
		if (!unconfined) {
			this.closing = true;
		}
	}

	public final void release(boolean unconfined) {
		this.refCount -= unconfined ? (1L << 32) : 1;
		// After acquire(false) then release(false) the count is 0, so shutdown runs. A lone
		// acquire(true) and release(true) never sets closing, so nothing shuts down.
		if (this.refCount <= 0 && this.closing) {
			this.shutdown();
		}
	}

	public final boolean runNextTask() {

		TaskQueue pending = this.pending;

		if (pending == null) return false;

		// Takes the oldest task. A missing or empty queue returns false without running anything.
		DispatchedTask task = (DispatchedTask) (pending.isEmpty() ? null : pending.removeFirst());

		if (task == null) {
			return false;
		}

		task.run();
		return true;
	}
}
