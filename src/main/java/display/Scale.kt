/*
 * Density is dpi over 160, e.g. 2.0 at 320 dpi.
 */
package display

import android.content.res.Resources

object Scale {
    /**
     * The display density.
     */
    @JvmStatic
    fun factor(): Float = Resources.getSystem().displayMetrics.density
}
