@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "DEPRECATION_ERROR")
@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)

package unnamed

import kotlinx.coroutines.ChildHandleNode
import kotlinx.coroutines.Job
import kotlinx.coroutines.Incomplete
import kotlinx.coroutines.JobSupport
import kotlinx.coroutines.internal.LockFreeLinkedListNode

/**
 * Yields the child jobs of the job's child handle nodes, either the single node it holds
 * or every such node in its node list.
 */
suspend fun SequenceScope<Job>.walkNodes(job: JobSupport) {
    when (val state = job.state) {
        is ChildHandleNode -> yield(state.childJob)
        is Incomplete -> {
            // Without a node list there is nothing to yield.
            val head = state.list ?: return
            // The list is circular, so the walk stops on returning to head.
            var node = head.next as LockFreeLinkedListNode
            while (node != head) {
                if (node is ChildHandleNode) yield(node.childJob)
                node = node.nextNode
            }
        }
        else -> Unit
    }
}
