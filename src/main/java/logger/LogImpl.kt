/*
 * All callers share one instance from instance(). Every message uses the tag LogImpl except those
 * from log, which takes the caller's tag.
 */
package logger

import android.util.Log

/**
 * The SDK's logger: plain messages, messages of a category, and messages with tags.
 */
class LogImpl {
    fun log(tag: String?, message: String, error: Throwable?) {
        Log.w(tag ?: TAG, message, error)
    }

    fun info(category: Int, error: Throwable?, message: String) {
        // The category leads in brackets, so category 9 gives "[9] message".
        Log.i(TAG, "[$category] $message", error)
    }

    fun error(category: Int, error: Throwable?, message: String) {
        Log.e(TAG, "[$category] $message", error)
    }

    fun error(tags: List<String>, message: String, error: Throwable?) {
        // The list prints in its toString form, e.g. "[a, b] message".
        Log.e(TAG, "$tags $message", error)
    }

    companion object {
        private const val TAG = "LogImpl"
        private val INSTANCE = LogImpl()

        @JvmStatic
        fun instance(): LogImpl = INSTANCE
    }
}
