/*
 * Posts coroutine blocks to the handler, so they run on its looper's thread. As a Delay, it also
 * times delay calls through the same handler.
 */
package handlerdispatch

import android.os.Handler
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Delay
import kotlinx.coroutines.InternalCoroutinesApi
import sdk.monitor.TaskRunnable
import kotlin.coroutines.CoroutineContext

/**
 * Dispatches coroutines to an Android Handler, which also resumes them after a delay.
 */
@OptIn(InternalCoroutinesApi::class)
class HandlerDispatcher(@JvmField val handler: Handler) : CoroutineDispatcher(), Delay {
    override fun dispatch(context: CoroutineContext, block: Runnable) {
        handler.post(block)
    }

    override fun scheduleResumeAfterDelay(timeMillis: Long, continuation: CancellableContinuation<Unit>) {
        // A TaskRunnable of type 7, with this dispatcher and the continuation, is posted to run
        // after timeMillis.
        handler.postDelayed(TaskRunnable(7, this, continuation), timeMillis)
    }
}
