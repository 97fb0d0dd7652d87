/*
 * copy makes an independent copy by serialising and reparsing; null gives an empty object.
 */
package applog

import org.json.JSONObject

object JsonUtils {
    @JvmStatic
    fun copy(json: JSONObject?): JSONObject = if (json == null) JSONObject() else JSONObject(json.toString())
}
