/*
 * sanitize turns "42" into 42L but leaves "4.2" and non-strings as they are. launch starts the
 * block in scope with the context's coroutine context added, whose job and dispatcher take
 * precedence over scope's.
 */
package upload

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.io.Closeable
import java.net.HttpURLConnection
import java.net.URL

object Utils {
    @JvmStatic
    fun closeQuietly(closeable: Closeable?) {
        // Any Exception from close is swallowed, and null does nothing.
        try {
            closeable?.close()
        } catch (e: Exception) {
        }
    }

    /**
     * A value that reads as a whole number becomes one; anything else is unchanged.
     */
    @JvmStatic
    fun sanitize(value: Any?): Any? = (value as? String)?.toLongOrNull() ?: value

    /**
     * Launches the block, a suspend lambda of the scope, in the context's scope.
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun launch(scope: CoroutineScope, context: CoroutineScope, block: Function2<*, *, *>): Job =
        scope.launch(context.coroutineContext, block = block as suspend CoroutineScope.() -> Unit)

    /**
     * POSTs the body and gives the HTTP status code.
     */
    @JvmStatic
    fun post(url: String, contentType: String, body: ByteArray): Int {
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", contentType)
            connection.outputStream.use { it.write(body) }
            // A non-2xx status is returned as its code, not thrown. A failed connection throws
            // IOException to the caller.
            return connection.responseCode
        } finally {
            // disconnect runs even when writing the body or reading the status throws.
            connection.disconnect()
        }
    }
}
