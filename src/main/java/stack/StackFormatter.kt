/*
 * Joins the frames with newlines, leaving no trailing one, and prefixes each with "at ".
 */
package stack

object StackFormatter {
    /**
     * The frames as text, one a line.
     */
    @JvmStatic
    fun format(stackTrace: Array<StackTraceElement>): String = stackTrace.joinToString("\n") { "at $it" }
}
