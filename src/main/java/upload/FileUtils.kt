/*
 * Reads line-based text from a byte offset and writes text, creating parent folders first.
 */
package upload

import org.json.JSONArray
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile

object FileUtils {
    /**
     * The file's lines from the byte offset on, as a JSONArray of strings.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun readJsonLines(file: File, offset: Long): JSONArray {
        RandomAccessFile(file, "r").use {
            it.seek(offset)
            // offset must not pass the file length; the rest of the file is read into one array.
            val bytes = ByteArray((it.length() - offset).toInt())
            it.readFully(bytes)
            // Lines are split at any line break, and empty ones are dropped.
            return JSONArray(String(bytes).lines().filter { line -> line.isNotEmpty() })
        }
    }

    @JvmStatic
    @Throws(IOException::class)
    fun appendText(text: String, file: File, append: Boolean) {
        file.parentFile?.mkdirs()
        if (append) file.appendText(text) else file.writeText(text)
    }
}
