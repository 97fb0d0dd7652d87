/*
 * Gathers the header, meta and events of one upload. buildBody returns them as JSON but does not
 * set body, which is the field UploadEngine.Sender posts.
 */
package applog

import org.json.JSONArray
import org.json.JSONObject

/**
 * One upload of events with the header and meta they were recorded under.
 */
class EventPack {
    @JvmField
    var header: JSONObject? = null

    @JvmField
    var meta: JSONObject? = null

    @JvmField
    var events: List<EventV3> = emptyList()

    @JvmField
    var body: JSONObject? = null

    fun prepareMeta() {
        if (meta == null) meta = JSONObject()
    }

    fun prepareHeader() {
        if (header == null) header = JSONObject()
    }

    /**
     * org.json drops a key put with null, so call prepareMeta and prepareHeader first when the
     * body must carry both keys.
     */
    fun buildBody(): JSONObject = JSONObject()
        .put("header", header)
        .put("meta", meta)
        .put("events", JSONArray(events.map { it.toJson() }))
}
