/*
 * Today's folder name must be a number. With today 20, folders 18 and below are deleted, 19 and 20
 * are kept, and non-numeric names are skipped.
 */
package task

import apm.util.ApmUtils

/**
 * Removes the ProcessTrack day folders older than yesterday.
 */
class Task(@JvmField val type: Int) : Runnable {
    override fun run() {
        val today = ApmUtils.getTrackFileForDay(System.currentTimeMillis())
        val yesterday = today.name.toLong() - 1
        today.parentFile?.listFiles()?.forEach {
            val day = it.name.toLongOrNull()
            if (day != null && day < yesterday) {
                it.deleteRecursively()
            }
        }
    }
}
