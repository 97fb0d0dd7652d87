/*
 * Runs coroutine blocks on a ScheduledExecutorService. Because it implements Delay, delay calls in
 * coroutines on it are timed by the same executor.
 */
package coroutines

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Delay
import kotlinx.coroutines.InternalCoroutinesApi
import sdk.monitor.TaskRunnable
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import kotlin.coroutines.CoroutineContext

/**
 * Dispatches coroutines to a scheduled executor, which also resumes them after a delay.
 */
@OptIn(InternalCoroutinesApi::class)
class ExecutorDispatcher(@JvmField val executor: ScheduledExecutorService) : CoroutineDispatcher(), Delay {
    override fun dispatch(context: CoroutineContext, block: Runnable) {
        executor.execute(block)
    }

    override fun scheduleResumeAfterDelay(timeMillis: Long, continuation: CancellableContinuation<Unit>) {
        // The continuation is not resumed here. Instead, a TaskRunnable of type 6 holding it and
        // this dispatcher is scheduled to run after timeMillis.
        executor.schedule(TaskRunnable(6, continuation, this), timeMillis, TimeUnit.MILLISECONDS)
    }
}
