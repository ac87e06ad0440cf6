package unnamed;

/** The base of the queue items that a session keeps; PlainQueueItem is the one without extras. */
public abstract class QueueItem {
}
