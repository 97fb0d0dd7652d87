/*
 * Caps how many blocks run at once on the wrapped dispatcher by counting workers under the queue's
 * lock.
 */
package dispatchers

import kotlinx.coroutines.CoroutineDispatcher
import sdk.monitor.TaskRunnable
import java.util.ArrayDeque
import kotlin.coroutines.CoroutineContext

/**
 * Queues its blocks and runs them through at most parallelism workers on the wrapped dispatcher.
 */
class LimitedDispatcher(@JvmField val dispatcher: CoroutineDispatcher, private val parallelism: Int) : CoroutineDispatcher() {
    private val queue = ArrayDeque<Runnable>()
    private var workers = 0

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        val first: Runnable
        synchronized(queue) {
            queue.add(block)
            // At the limit the block waits in the queue for a running worker's obtainTask. With
            // parallelism 2, a third block dispatched while two run waits there.
            if (workers >= parallelism) {
                return
            }
            workers++
            first = queue.poll()
        }
        dispatcher.dispatch(this, TaskRunnable(8, this, first))
    }

    /**
     * The next queued block, or null when none is left, which ends the asking worker.
     */
    fun obtainTask(): Runnable? = synchronized(queue) {
        queue.poll() ?: run {
            // The count drops under the same lock as the empty poll, so no dispatch can queue a
            // block between them and leave it with no worker.
            workers--
            null
        }
    }
}
