/*
 * Reads system properties by reflection and caches non-empty values; a null or empty name gives
 * empty text.
 */
package upload

import java.util.concurrent.ConcurrentHashMap

/**
 * System properties read through android.os.SystemProperties, kept once non-empty.
 */
object PropertyCache {
    private val values = ConcurrentHashMap<String, String>()

    @JvmStatic
    fun get(name: String?): String {
        if (name.isNullOrEmpty()) {
            return ""
        }
        values[name]?.let { return it }
        val value = try {
            Class.forName("android.os.SystemProperties").getMethod("get", String::class.java).invoke(null, name) as String
        } catch (e: Throwable) {
            ""
        }
        // Empty results, including failed lookups, are not cached, so the next call asks again.
        if (value.isNotEmpty()) {
            values[name] = value
        }
        return value
    }
}
