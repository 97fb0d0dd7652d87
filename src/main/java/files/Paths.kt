/*
 * Returns Context.getDataDir, which exists from API 24 on.
 */
package files

import android.content.Context
import java.io.File

object Paths {
    /**
     * The app's data folder.
     */
    @JvmStatic
    fun dataDir(context: Context): File = context.dataDir
}
