package unnamed

import kotlin.sequences.SequenceScope

suspend fun SequenceScope<NodeCursor>.walkNodes(owner: NodeCursor) {
    when (val node = owner.current()) {
        is LinkNode -> yield(node.child)
        is NodeHolder -> {
            val head = node.list() ?: return
            // The list is circular. The walk starts after head, stops on reaching it again, and
            // yields only LinkNode children.
            var current = head.next() as ChainNode
            while (current != head) {
                if (current is LinkNode) yield(current.child)
                current = current.nextNode()
            }
        }
    }
}
