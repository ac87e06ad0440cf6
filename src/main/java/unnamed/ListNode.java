package unnamed;

/**
 * One node of a NodeList: next leads towards the end of the list, nextSibling back towards its
 * start.
 */
public class ListNode {
    public ListNode next;
    public ListNode nextSibling;
}
