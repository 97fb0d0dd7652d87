/*
 * joinPath("a/", "/b") gives "a/b". wrapCode(404, "(", ")") gives "(404)", and prefixCode(404,
 * "E") gives "E404".
 */
package text

object Text {
    /**
     * Joins with exactly one slash between.
     */
    @JvmStatic
    fun joinPath(base: String, path: String): String = base.trimEnd('/') + "/" + path.trimStart('/')

    @JvmStatic
    fun wrapCode(code: Int, prefix: String, suffix: String): String = prefix + code + suffix

    @JvmStatic
    fun prefixCode(code: Int, prefix: String): String = prefix + code
}
