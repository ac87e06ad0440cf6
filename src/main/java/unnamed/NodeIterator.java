/*
 * Iterates a linked node list from head.first along next links and tolerates removal of the node
 * it sits on. atStart means nothing has been returned yet. Afterwards current is the last node
 * returned, and hasNext() checks its next link. When onNodeRemoved reports that current was
 * removed, the cursor moves to that node's nextSibling, and falls back to the start state if there
 * is none.
 */
package unnamed;

import java.util.Iterator;

public final class NodeIterator extends NodeIteratorBase implements Iterator {
   public ListNode current;
   public final NodeList head;
   public boolean atStart;

   public NodeIterator(NodeList head) {
      this.head = head;
      this.atStart = true;
   }

   @Override
   public final void onNodeRemoved(ListNode node) {
      if(node == this.current) {
         this.current = node.nextSibling;
         ListNode current = this.current;
         this.atStart = current == null;
      }

   }

   @Override
   public final boolean hasNext() {
      if(this.atStart) {
         if(this.head.first == null) {
            return false;
         }
      } else {
         ListNode current = this.current;
         if(current == null || current.next == null) {
            return false;
         }
      }

      return true;
   }

   @Override
   public final Object next() {
      if(this.atStart) {
         this.atStart = false;
         this.current = this.head.first;
         return this.current;
      } else {
         ListNode current = this.current;
         ListNode following;
         if(current != null) {
            // A null current yields null instead of throwing.
            following = current.next;
         } else {
            following = null;
         }

         this.current = following;
         return following;
      }
   }
}
