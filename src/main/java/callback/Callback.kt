/*
 * fail gets the HTTP status, or -1 from UploadTask when the request threw an IOException.
 */
package callback

/**
 * Hears how an upload ended.
 */
interface Callback {
    fun success()

    fun fail(code: Int)

    fun cancel()
}
