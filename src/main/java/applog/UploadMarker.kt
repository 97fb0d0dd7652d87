/*
 * Remembers crash UUIDs in memory for the life of the process. The synchronized set lets any
 * thread mark or check, and repeats are ignored.
 */
package applog

import java.util.Collections

/**
 * The crash UUIDs whose ALog files were uploaded.
 */
object UploadMarker {
    private val uploaded = Collections.synchronizedSet(HashSet<String>())

    @JvmStatic
    fun markUploaded(uuid: String) {
        uploaded.add(uuid)
    }

    @JvmStatic
    fun isUploaded(uuid: String): Boolean = uuid in uploaded
}
