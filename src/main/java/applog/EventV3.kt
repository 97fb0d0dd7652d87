/*
 * toJson gives {"event": name, "params": params}, holding the params object itself.
 */
package applog

import org.json.JSONObject

/**
 * A named event with its params.
 */
class EventV3(@JvmField val name: String, @JvmField val params: JSONObject) : BaseEvent() {
    fun toJson(): JSONObject = JSONObject().put("event", name).put("params", params)
}
