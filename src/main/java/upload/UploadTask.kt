/*
 * Runs one JSON POST on the calling thread and reports the status to the listener.
 */
package upload

import android.content.Context
import applog.AppLogInstance
import callback.Callback
import org.json.JSONObject
import java.io.IOException

/**
 * POSTs the JSON body to the URL. HTTP 200 is a success; any other status fails with that status,
 * and a failed connection with -1.
 */
class UploadTask(
    private val context: AppLogInstance,
    private val url: String,
    private val aid: String,
    private val body: JSONObject,
    private val listener: Callback,
    @JvmField val app: Context?
) : Runnable {
    override fun run() {
        val code = try {
            Utils.post(url, "application/json", body.toString().toByteArray())
        } catch (e: IOException) {
            // Only IOException, which includes a malformed URL, maps to -1 after logging under
            // category 9. Other exceptions leave run without calling the listener.
            context.log.error(9, e, "upload for $aid failed")
            -1
        }
        if (code == 200) listener.success() else listener.fail(code)
    }
}
