/*
 * A SupervisorJob keeps one failing child from cancelling the others or the scope, and children
 * run on Dispatchers.Default. job is set by callers.
 */
package coroutine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlin.coroutines.CoroutineContext

/**
 * A coroutine scope that keeps the job launched in it.
 */
class Scope : CoroutineScope {
    @JvmField
    var job: Job? = null

    override val coroutineContext: CoroutineContext = SupervisorJob() + Dispatchers.Default
}
