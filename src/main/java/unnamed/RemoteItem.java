package unnamed;

/**
 * An item handed across processes through IRemoteProgress.dispatchItem.
 */
public class RemoteItem {
}
