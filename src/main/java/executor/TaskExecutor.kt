/*
 * One daemon thread runs every task in submission order and does not keep the JVM alive. A task
 * that throws has its exception kept in a discarded future, so the thread carries on.
 */
package executor

import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * One background thread for the SDK's short tasks, now or after a delay.
 */
object TaskExecutor {
    private val executor = Executors.newSingleThreadScheduledExecutor { Thread(it, "TaskExecutor").apply { isDaemon = true } }

    fun execute(runnable: Runnable) {
        executor.execute(runnable)
    }

    fun schedule(runnable: Runnable, delayMillis: Long) {
        executor.schedule(runnable, delayMillis, TimeUnit.MILLISECONDS)
    }
}
