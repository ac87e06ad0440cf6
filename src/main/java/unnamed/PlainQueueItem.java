/*
 * A concrete QueueItem subclass that adds no fields or behaviour of its own.
 */
package unnamed;

public final class PlainQueueItem extends QueueItem {
}
