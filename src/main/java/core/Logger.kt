/*
 * Wraps Android logging, the process name and the shared TaskExecutor behind static calls.
 */
package core

import android.app.Application
import android.util.Log
import executor.TaskExecutor

object Logger {
    @JvmStatic
    fun info(tag: String, message: String) {
        Log.i(tag, message)
    }

    @JvmStatic
    fun error(tag: String, error: Throwable) {
        Log.e(tag, error.message, error)
    }

    /**
     * This process's name, or null when it can't be had.
     */
    @JvmStatic
    fun processName(): String? = try {
        // Application.getProcessName exists from API 28 on, so on older systems the call throws
        // and null is returned.
        Application.getProcessName()
    } catch (e: Throwable) {
        null
    }

    @JvmStatic
    fun scheduler(): TaskExecutor = TaskExecutor
}
