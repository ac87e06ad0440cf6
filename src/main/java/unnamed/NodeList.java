package unnamed;

/**
 * A linked list of ListNodes; first is null while the list is empty.
 */
public class NodeList {
    public ListNode first;
}
