/*
 * Builds a multipart/form-data body in memory and posts it through Utils.post.
 */
package reporting

import upload.Utils
import java.io.ByteArrayOutputStream
import java.io.File

object UploadClient {
    /**
     * POSTs the files with the app id, device id and process name as one multipart request; true on
     * HTTP 200.
     */
    @JvmStatic
    fun uploadAlog(url: String, appId: String, deviceId: String, processName: String, files: List<File>): Boolean {
        val boundary = "alog" + System.currentTimeMillis()
        val body = ByteArrayOutputStream()
        // Each part is a boundary line, its headers, a blank line, the content and a CRLF; strings
        // are encoded as UTF-8.
        val part = { disposition: String, type: String, content: ByteArray ->
            body.write("--$boundary\r\nContent-Disposition: form-data; $disposition\r\nContent-Type: $type\r\n\r\n".toByteArray())
            body.write(content)
            body.write("\r\n".toByteArray())
        }
        part("name=\"aid\"", "text/plain", appId.toByteArray())
        part("name=\"device_id\"", "text/plain", deviceId.toByteArray())
        part("name=\"process_name\"", "text/plain", processName.toByteArray())
        for (file in files) {
            // Each file is read whole into memory, and a read error propagates as an IOException.
            part("name=\"file\"; filename=\"${file.name}\"", "application/octet-stream", file.readBytes())
        }
        // The closing boundary ends with two dashes. With no files, the body holds just the three
        // text parts.
        body.write("--$boundary--\r\n".toByteArray())
        return Utils.post(url, "multipart/form-data; boundary=$boundary", body.toByteArray()) == 200
    }
}
