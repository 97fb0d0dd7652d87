/*
 * One tokener runs through the text, so each read returns the next value; a read past the end
 * throws a FrameException.
 */
package reader

import org.json.JSONException
import org.json.JSONTokener

/**
 * Reads one JSON value at a time from text.
 */
open class Frame(text: String) {
    private val tokener = JSONTokener(text)

    @Throws(FrameException::class)
    fun read(): Any {
        try {
            return tokener.nextValue()
        } catch (e: JSONException) {
            throw FrameException(e.message, e)
        }
    }
}
