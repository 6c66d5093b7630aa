package unnamed

/**
 * Yields the items of the job's value nodes, either the single node it holds
 * or every value node in its node list.
 */
suspend fun SequenceScope<ValueItem>.walkNodes(job: CoroutineJob) {
    when (val state = job.state()) {
        is ValueNode -> yield(state.item)
        is MaybeNode -> {
            // Without a node list there is nothing to yield.
            val head = state.nodeList() ?: return
            // The list is circular, so the walk stops on returning to head.
            var node = head.nextObject() as LinkedNode
            while (node != head) {
                if (node is ValueNode) yield(node.item)
                node = node.next()
            }
        }
        else -> Unit
    }
}
