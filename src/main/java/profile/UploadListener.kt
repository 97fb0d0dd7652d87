/*
 * Forwards every outcome to the optional callback and records only successes.
 */
package profile

import apm.util.ApmUtils
import callback.Callback
import org.json.JSONObject

/**
 * Wraps the caller's callback for one profile upload. A success records the send time and the
 * profile's hash for its operation, which the once-a-minute and unchanged-profile rules read.
 */
class UploadListener(private val index: Int, private val profile: JSONObject?, private val callback: Callback?) : Callback {
    override fun success() {
        // Both records go into slot index. fail and cancel record nothing, so only a successful
        // upload counts as sent.
        ApmUtils.lastExecTimes[index] = System.currentTimeMillis()
        // A null profile hashes the text "null".
        ApmUtils.lastCodes[index] = profile.toString().hashCode()
        callback?.success()
    }

    override fun fail(code: Int) {
        callback?.fail(code)
    }

    override fun cancel() {
        callback?.cancel()
    }
}
