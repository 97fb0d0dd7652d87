package task

import com.apm.insight.Insight
import files.Paths
import java.io.File

/**
 * Removes the ProcessTrack day folders older than yesterday.
 */
class Task(@JvmField val type: Int) : Runnable {
    override fun run() {
        val yesterday = System.currentTimeMillis() / 86400000L - 1
        File(Paths.dataDir(Insight.context), "apminsight/ProcessTrack").listFiles()?.forEach {
            val day = it.name.toLongOrNull()
            if (day != null && day < yesterday) {
                it.deleteRecursively()
            }
        }
    }
}
