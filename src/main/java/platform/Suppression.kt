/*
 * Delegates to Throwable.addSuppressed through the shared impl, which rejects a null exception or
 * the error itself.
 */
package platform

/**
 * Adds suppressed exceptions on this platform.
 */
class Suppression {
    fun addSuppressed(error: Throwable, exception: Throwable) {
        error.addSuppressed(exception)
    }

    companion object {
        @JvmField
        val impl = Suppression()
    }
}
