@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "DEPRECATION_ERROR")
@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)

package unnamed

import kotlinx.coroutines.ChildHandleNode as ValueNode
import kotlinx.coroutines.Job as ValueItem
import kotlinx.coroutines.Incomplete as MaybeNode
import kotlinx.coroutines.JobSupport as CoroutineJob
import kotlinx.coroutines.internal.LockFreeLinkedListNode as LinkedNode

/**
 * Yields the items of the job's value nodes, either the single node it holds
 * or every value node in its node list.
 */
suspend fun SequenceScope<ValueItem>.walkNodes(job: CoroutineJob) {
    when (val state = job.state) {
        is ValueNode -> yield(state.childJob)
        is MaybeNode -> {
            // Without a node list there is nothing to yield.
            val head = state.list ?: return
            // The list is circular, so the walk stops on returning to head.
            var node = head.next as LinkedNode
            while (node != head) {
                if (node is ValueNode) yield(node.childJob)
                node = node.nextNode
            }
        }
        else -> Unit
    }
}
