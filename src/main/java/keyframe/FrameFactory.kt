/*
 * Turns JSON read from a Frame into Keyframe lists, converting each value by Mode and wrapping
 * JSON errors in FrameException.
 */
package keyframe

import android.graphics.Color
import android.graphics.PointF
import composition.Options
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import reader.Frame
import reader.FrameException

data class Keyframe(val time: Float, val value: Any)

object FrameFactory {
    /**
     * Reads a static value, or an array of keyframes {"t": time, "s": value}. A static value gives
     * one keyframe at time 0. Decimals and points are multiplied by scale.
     */
    @JvmStatic
    @Throws(FrameException::class)
    fun create(frame: Frame, options: Options, scale: Float, mode: Mode): List<Keyframe> {
        val json = frame.read()
        try {
            // Only an array whose first item is an object is a keyframe list. So [1, 2] is one
            // static value, and an empty array is parsed as a value.
            if (json is JSONArray && json.opt(0) is JSONObject) {
                return (0 until json.length()).map {
                    val keyframe = json.getJSONObject(it)
                    // With CODEC and scale 2, {"t": 30, "s": 100} becomes Keyframe(30f, 200f).
                    Keyframe(keyframe.getDouble("t").toFloat(), parse(keyframe.get("s"), scale, mode))
                }
            }
            return listOf(Keyframe(0f, parse(json, scale, mode)))
        } catch (e: JSONException) {
            throw FrameException(e.message, e)
        }
    }

    private fun parse(value: Any, scale: Float, mode: Mode): Any {
        if (mode == Mode.STANDARD || mode == Mode.CODEC) {
            val number = value as? Number ?: throw FrameException("Not a number: $value")
            // STANDARD truncates and ignores scale, so 12.7 gives 12.
            return if (mode == Mode.STANDARD) number.toInt() else number.toFloat() * scale
        }
        val array = value as? JSONArray ?: throw FrameException("Not an array: $value")
        if (mode == Mode.ALTERNATE) {
            // Channels run from 0 to 1 and are truncated, so [1, 0.5, 0, 1] gives red 255, green
            // 127, blue 0 and alpha 255.
            val channel = { index: Int -> (array.getDouble(index) * 255).toInt() }
            return Color.argb(channel(3), channel(0), channel(1), channel(2))
        }
        return PointF(array.getDouble(0).toFloat() * scale, array.getDouble(1).toFloat() * scale)
    }
}
