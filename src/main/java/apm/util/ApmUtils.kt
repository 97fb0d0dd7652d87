/*
 * Static helpers for an APM monitoring SDK: per-process daily track files, ANR trace lookup,
 * nested JSON reads, throttled user profile uploads, app signature hashing, vendor detection and
 * frame source factories. The companion fields hold state that these helpers share across calls:
 * the cached signature hash, the lazily built track file path, and per-operation arrays that
 * throttle profile uploads. getCurrentTrackFile sets the path that appendTrackLog writes to, and
 * collectAnrTraces reads the same day-folder layout back. findParentJson does the path walk for
 * both getJsonInt and getJsonString.
 */
package apm.util

import keyframe.FrameFactory
import keyframe.Mode
import reader.CodecFrame
import reader.Frame
import reader.FrameException
import display.Scale
import enums.EnumEntryList
import files.Paths
import task.Task
import stack.StackFormatter
import coroutine.Scope
import platform.Suppression
import animatable.SourceWrapper
import core.Logger
import core.TraceEntry
import com.apm.insight.Insight
import profile.UploadListener
import logger.LogImpl
import callback.Callback
import text.Text
import store.Storage
import settings.Settings
import upload.FileUtils
import upload.PropertyCache
import upload.ThreadPool
import upload.UploadTask
import upload.Uploader
import upload.Utils
import composition.Options

import android.app.ActivityManager
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.text.format.DateUtils
import android.util.Log

import androidx.concurrent.futures.a_2

import java.io.BufferedReader
import java.io.File
import java.io.IOException
import java.io.InputStreamReader
import java.lang.reflect.Constructor
import java.lang.reflect.Field
import java.lang.reflect.Method
import java.security.MessageDigest
import java.util.HashMap
import java.util.Locale

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

abstract class ApmUtils {
    companion object {
        @JvmField
        @Volatile
        var isReady: Boolean = false

        /**
         * Cache for getSignatureSha1. An empty value means nothing has been computed yet, so the
         * digest is worked out on the next call.
         */
        @JvmField
        var signatureHash: String? = ""

        @JvmField
        var cachedText: String? = null

        @JvmField
        var cachedTime: Long = -1L

        @JvmField
        var isEnabled: Boolean = false

        @JvmField
        var settings: Settings? = null

        @JvmField
        var errorState: ActivityManager.ProcessErrorStateInfo? = null

        @JvmField
        var storage: Storage? = null

        @JvmField
        var trackFile: File? = null

        /**
         * Whitelist of keys copied from the context header into a profile upload body; any other
         * header key is dropped.
         */
        @JvmField
        val headerKeys = arrayOf(
            "aid", "region", "os", "package", "app_version", "sdk_version", "os_version",
            "device_model", "resolution", "language", "timezone", "access", "display_name", "channel", "carrier",
            "app_language", "app_region", "tz_name", "tz_offset", "install_id", "openudid", "mcc_mnc", "rom",
            "manifest_version_code", "device_manufacturer", "clientudid", "sig_hash", "display_density", "os_api",
            "update_version_code", "density_dpi", "version_code", "sim_serial_number", "release_build", "udid",
            "cpu_abi", "google_aid"
        )

        /**
         * Indexed by the index argument of uploadUserProfile: 0 selects setOnce and 1 selects
         * synchronize.
         */
        @JvmField
        val profileOps = arrayOf("setOnce", "synchronize")

        /**
         * Per-operation hash of a profile's JSON text, compared in uploadUserProfile to detect an
         * unchanged profile. The value -1 means no hash has been recorded.
         */
        @JvmField
        val lastCodes = intArrayOf(-1, -1)

        /**
         * Per-operation time of the last send in epoch milliseconds. The starting value -1 makes
         * the elapsed time huge, so the first call always counts as due.
         */
        @JvmField
        val lastExecTimes = longArrayOf(-1L, -1L)

        @JvmField
        val pool = ThreadPool(3)

        @JvmStatic
        fun isNotContinuationByte(value: Byte): Boolean {
            // Signed bytes -128..-65 are 0x80..0xBF, so this is true for 0x00..0x7F and
            // 0xC0..0xFF. Example: 0x41 is 65, which gives true; 0x9F is -97, which gives false.
            return value > -65
        }

        @JvmStatic
        fun createScope(block: Function2<*, *, *>): Scope {
            val scope = Scope()
            // The same scope is passed as both of the first two arguments, and the job that comes
            // back is stored on it before the scope is returned.
            scope.job = Utils.launch(scope, scope, block)
            return scope
        }

        @JvmStatic
        @Throws(FrameException::class)
        fun createFrameSource(frame: Frame, options: Options): SourceWrapper {
            return SourceWrapper(FrameFactory.create(frame, options, 1.0f, Mode.STANDARD), 0)
        }

        @JvmStatic
        @Throws(FrameException::class)
        fun createFrameSourceFromCodec(frame: CodecFrame, options: Options, scaled: Boolean): SourceWrapper {
            // Only this factory lets the caller choose the scale: Scale.factor() when scaled is
            // true, otherwise 1.0f.
            return SourceWrapper(FrameFactory.create(frame, options, if (scaled) Scale.factor() else 1.0f, Mode.CODEC), 0)
        }

        @JvmStatic
        @Throws(FrameException::class)
        fun createFrameSourceAlt(frame: Frame, options: Options): SourceWrapper {
            return SourceWrapper(FrameFactory.create(frame, options, 1.0f, Mode.ALTERNATE), 0)
        }

        @JvmStatic
        @Throws(FrameException::class)
        fun createFrameSourceScaled(frame: Frame, options: Options): SourceWrapper {
            return SourceWrapper(FrameFactory.create(frame, options, Scale.factor(), Mode.SCALED), 0)
        }

        // XORs the first `length` bytes of data with a repeating key, starting at key position keyOffset
        @JvmStatic
        fun xorBytes(data: ByteArray, length: Long, key: ByteArray, keyOffset: Long) {
            // The key must not be empty, because position % 0 throws ArithmeticException.
            val keyLength = key.size
            var index = 0
            var position = keyOffset
            while (index < length) {
                // The key index wraps around. Example: with a 4-byte key and keyOffset 6, data[0]
                // uses key[2], data[1] uses key[3] and data[2] uses key[0].
                val keyIndex = (position % keyLength).toInt()
                data[index] = (key[keyIndex].toInt() xor data[index].toInt()).toByte()
                index++
                position += 1L
            }
        }

        @JvmStatic
        fun getJsonInt(json: JSONObject?, defaultValue: Int, vararg path: String): Int {
            // Returns defaultValue both when the path is broken and when the last key is missing
            // or cannot be read as an int. Example: path ("a","b") on {"a":{"b":5}} gives 5.
            val parent = findParentJson(json, *path) ?: return defaultValue
            val value = parent.optInt(path[path.size - 1], defaultValue)
            Logger.info("JSONUtil", "normal get jsonInt: " + path[path.size - 1] + " : " + value)
            return value
        }

        // One track folder per day
        @JvmStatic
        fun getTrackFileForDay(timestamp: Long): File {
            // Subtracting the remainder floors to a whole day, so the folder name is the count of
            // UTC days since the epoch. Example: 90000000 ms gives folder "1".
            return File(Paths.dataDir(Insight.context), "apminsight/ProcessTrack/" + (timestamp - timestamp % DateUtils.DAY_IN_MILLIS) / DateUtils.DAY_IN_MILLIS)
        }

        @JvmStatic
        fun getSignatureSha1(context: Context): String? {
            try {
                // The hash is cached, so the package manager is queried only until one call
                // succeeds.
                if (!TextUtils.isEmpty(signatureHash)) {
                    return signatureHash
                }
                // Only the first signing certificate is hashed.
                val certificate = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES).signatures!![0]
                    .toByteArray()
                val digest = MessageDigest.getInstance("SHA1").digest(certificate)
                val buffer = StringBuffer()
                for (i in digest.indices) {
                    // Each digest byte becomes two uppercase hex digits followed by a colon.
                    // Example: bytes 0x0A and 0xFF give "0A:FF:".
                    val hex = Integer.toHexString(digest[i].toInt() and 0xff).uppercase(Locale.US)
                    if (hex.length == 1) {
                        buffer.append("0")
                    }
                    buffer.append(hex)
                    buffer.append(":")
                }
                val joined = buffer.toString()
                // Drops the trailing colon, so "0A:FF:" is stored as "0A:FF".
                signatureHash = joined.substring(0, joined.length - 1)
                return signatureHash
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // On failure the cache stays empty, so a later call tries again.
            return null
        }

        @JvmStatic
        fun getSystemProperty(name: String?): String? {
            val cached = PropertyCache.get(name)
            // A non-empty cached value wins and no process is started.
            if (!TextUtils.isEmpty(cached)) {
                return cached
            }
            var value: String? = ""
            if (!TextUtils.isEmpty(name)) {
                var reader: BufferedReader? = null
                try {
                    // Runs getprop in a child process and keeps only the first line of its output.
                    val process = Runtime.getRuntime().exec("getprop " + name)
                    reader = BufferedReader(InputStreamReader(process.inputStream), 1024)
                    value = reader.readLine()
                    process.destroy()
                } catch (e: Throwable) {
                    LogImpl.instance().log(null, "getSysPropByExec error", e)
                } finally {
                    Utils.closeQuietly(reader)
                }
            }
            // Stays "" when the name is empty or the exec fails. It can be null when getprop
            // prints nothing.
            return value
        }

        @JvmStatic
        fun newStringBuilder(text: String?): StringBuilder {
            return a_2.u(text)
        }

        @JvmStatic
        fun collectAnrTraces(timestamp: Long): HashMap<String, TraceEntry> {
            // Uses the same day-folder rule as getTrackFileForDay. Each file in the folder belongs
            // to one process.
            val dir = File(Paths.dataDir(Insight.context),
                "apminsight/ProcessTrack/" + (timestamp - timestamp % DateUtils.DAY_IN_MILLIS) / DateUtils.DAY_IN_MILLIS)
            val names = dir.list()
            val traces = HashMap<String, TraceEntry>()
            if (names != null) {
                for (name in names) {
                    val file = File(dir, name)
                    val length = file.length()
                    try {
                        // Large files are only read from their last 512 KB
                        val lines = FileUtils.readJsonLines(file, if (length > 1048576L) length - 524288L else 0L)
                        // Scans from the newest line backwards, so only the last anr_trace line of
                        // each file is kept.
                        for (i in lines.length() - 1 downTo 0) {
                            val line = lines.optString(i)
                            if (!TextUtils.isEmpty(line) && line.startsWith("anr_trace")) {
                                // Reverses the file naming of getCurrentTrackFile. Example:
                                // "com.app_push.txt" becomes the key "com.app:push".
                                traces[name.replace('_', ':').replace(".txt", "")] = TraceEntry(line)
                                break
                            }
                        }
                    } catch (e: IOException) {
                        // an unreadable track file is skipped
                    }
                }
            }
            return traces
        }

        // Keeps the first 256 and the last 128 entries of a longer array
        @JvmStatic
        fun trimJsonArray(array: JSONArray): JSONArray {
            // Arrays of up to 384 entries are returned as the same instance, not copied.
            if (array.length() <= 384) {
                return array
            }
            val trimmed = JSONArray()
            for (index in 0 until 256) {
                trimmed.put(array.opt(index))
            }
            for (index in 256 until 384) {
                // Maps slots 256..383 onto the last 128 entries. Example: for length 1000, slot
                // 256 takes entry 872 and slot 383 takes entry 999.
                trimmed.put(array.opt(array.length() - (384 - index)))
            }
            return trimmed
        }

        @JvmStatic
        fun getMainThreadStack(): JSONObject? {
            try {
                // Reads the main thread's stack from whatever thread calls this. Any failure is
                // logged and gives null.
                val stackTrace = Looper.getMainLooper().thread.stackTrace
                val json = JSONObject()
                json.put("thread_number", 1)
                json.put("mainStackFromTrace", StackFormatter.format(stackTrace))
                return json
            } catch (e: Throwable) {
                Logger.error("NPTH_CATCH", e)
                return null
            }
        }

        @JvmStatic
        fun saveString(preferences: SharedPreferences, key: String?, value: String?) {
            preferences.edit().putString(key, value).apply()
        }

        @JvmStatic
        fun appendTrackLog(tag: String?, message: String?) {
            try {
                val file = getCurrentTrackFile()
                if (file != null) {
                    // Each record is one line: the tag, the message and the current epoch
                    // milliseconds, separated by spaces.
                    FileUtils.appendText(tag + " " + message + " " + System.currentTimeMillis() + "\n", file, true)
                }
            } catch (e: Throwable) {
            }
        }

        // Sends the profile only when the last send for this operation is over a minute old and the profile changed
        @JvmStatic
        fun uploadUserProfile(uploader: Uploader, index: Int, profile: JSONObject?, callback: Callback?, handler: Handler?) {
            // index must be 0 or 1, since it indexes lastExecTimes, lastCodes and profileOps.
            val elapsed = System.currentTimeMillis() - lastExecTimes[index]
            var changed = true
            val due = elapsed > DateUtils.MINUTE_IN_MILLIS
            // A null profile counts as unchanged, the same as a profile whose text hash matches
            // the one recorded for this operation.
            if (profile == null || lastCodes[index] == profile.toString().hashCode()) {
                changed = false
            }
            uploader.context.log.info(9, null, "exec $index, $due, $changed")
            // The time check comes first, so within a minute of the last send the callback gets
            // fail(4) even when the profile is unchanged.
            if (!due) {
                if (callback != null) {
                    callback.fail(4)
                }
                return
            }
            if (changed) {
                val app = uploader.context.app
                val appKey = uploader.context.appKey()
                val aid = uploader.context.aid
                val baseUrl = uploader.getConfig().baseUrl
                // Without an app key, aid or base URL nothing is sent and the callback gets
                // fail(3).
                if (!TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(aid) && !TextUtils.isEmpty(baseUrl)) {
                    // The URL is built from the base URL, the aid and the operation name chosen by
                    // index.
                    val url = Text.joinPath(baseUrl, a_2.o("/service/api/v3/userprofile/", aid, "/", profileOps[index]))
                    val context = uploader.context
                    val header = context.header()
                    val body = JSONObject()
                    try {
                        var headerCopy: JSONObject? = null
                        if (header != null) {
                            try {
                                // The org.json constructor copies only those headerKeys that are
                                // present in header. sdk_version and tz_offset are then
                                // overwritten with sanitized values.
                                val copy = JSONObject(header, headerKeys)
                                copy.put("sdk_version", Utils.sanitize(header.optString("sdk_version")))
                                copy.put("tz_offset", Utils.sanitize(header.opt("tz_offset")))
                                headerCopy = copy
                            } catch (e: JSONException) {
                                context.log.error(9, e, "JSON handle failed")
                            }
                        }
                        // If the header is missing or copying it fails, the body still carries an
                        // empty header object.
                        if (headerCopy == null) {
                            headerCopy = JSONObject()
                        }
                        body.put("header", headerCopy)
                        body.put("profile", profile)
                        val user = JSONObject()
                        if (header != null) {
                            // The user identifiers are taken straight from the header. They are
                            // left out when there is no header.
                            user.put("device_id", header.opt("device_id"))
                            user.put("user_id", header.opt("user_id"))
                            user.put("ssid", header.opt("ssid"))
                        }
                        body.put("user", user)
                    } catch (e: JSONException) {
                        context.log.error(9, e, "JSON handle failed")
                    }
                    val listener = UploadListener(index, profile, callback)
                    val task = UploadTask(uploader.context, url, aid, body, listener, app)
                    // With a handler the send runs on that handler's thread. Without one it runs
                    // synchronously on the caller's thread and is only logged, not blocked, on the
                    // main looper.
                    if (handler != null) {
                        handler.post(task)
                    } else {
                        if (Looper.myLooper() == Looper.getMainLooper()) {
                            uploader.context.log.info(9, null, "Not allowed on main looper")
                        }
                        task.run()
                    }
                    return
                }
                if (callback != null) {
                    callback.fail(3)
                }
            } else if (callback != null) {
                // An unchanged profile that is due is cancelled rather than failed.
                callback.cancel()
            }
        }

        @JvmStatic
        fun isEmptyArray(array: JSONArray?): Boolean {
            return array == null || array.length() == 0
        }

        @JvmStatic
        fun isLogcatEmpty(json: JSONObject?): Boolean {
            // Also true when "logcat" is missing or is not an array, because optJSONArray then
            // yields null.
            return json == null || json.length() == 0 || isEmptyArray(json.optJSONArray("logcat"))
        }

        @JvmStatic
        fun addSuppressedException(error: Throwable, exception: Throwable) {
            // A throwable is never attached to itself as suppressed.
            if (error !== exception) {
                Suppression.impl.addSuppressed(error, exception)
            }
        }

        @JvmStatic
        fun getCurrentTrackFile(): File? {
            // The path is built once and cached. Its day folder stays fixed at the first
            // successful call for as long as the process lives.
            if (trackFile == null) {
                // With no process name nothing is cached and null is returned, so the next call
                // tries again.
                val processName = Logger.processName() ?: return null
                val now = System.currentTimeMillis()
                trackFile = File(Paths.dataDir(Insight.context),
                    "apminsight/ProcessTrack/" + (now - now % DateUtils.DAY_IN_MILLIS) / DateUtils.DAY_IN_MILLIS + "/"
                            + processName.replace(':', '_') + ".txt")
                // The task is scheduled 15 seconds later, and only when the path is first set.
                Logger.scheduler().schedule(Task(6), 15000L)
            }
            return trackFile
        }

        @JvmStatic
        fun getJsonString(json: JSONObject?, vararg path: String): String? {
            val parent = findParentJson(json, *path) ?: return null
            // When only the last key is missing, optString yields "" rather than null. null means
            // an intermediate node is missing.
            val value = parent.optString(path[path.size - 1])
            Logger.info("ApmConfig", "normal get configArray: " + path[path.size - 1] + " : " + value)
            return value
        }

        @JvmStatic
        fun isOppoOrRealme(): Boolean {
            val manufacturer = Build.MANUFACTURER
            // Matches "oppo" or "realme" anywhere in the lowercased manufacturer name.
            return !TextUtils.isEmpty(manufacturer) && (manufacturer.lowercase(Locale.getDefault()).contains("oppo")
                    || manufacturer.lowercase(Locale.getDefault()).contains("realme"))
        }

        @JvmStatic
        fun findParentJson(json: JSONObject?, vararg path: String): JSONObject? {
            if (json == null) {
                val error = RuntimeException()
                if (Insight.config.isDebugMode()) {
                    Log.e("npth", "JSONUtil err get JsonFromParent: null json", error)
                }
                return null
            }
            var node: JSONObject = json
            // Walks every path element except the last and returns the object that holds the last
            // key. Example: path ("a","b","c") returns json.a.b, and a one-element path returns
            // json itself.
            for (i in 0 until path.size - 1) {
                val child = node.optJSONObject(path[i])
                if (child == null) {
                    Logger.info("JSONUtil", "err get json: not found node:" + path[i])
                    return null
                }
                node = child
            }
            return node
        }

        @JvmStatic
        fun isFlyme(): Boolean {
            val display = Build.DISPLAY
            // && binds tighter than ||, so a Build.USER equal to "flyme" is enough on its own.
            return !TextUtils.isEmpty(display) && display.contains("Flyme") || "flyme" == Build.USER
        }

        @JvmStatic
        fun getReservedCodeError(code: Int): String? {
            // Returns null for an accepted code. Example: 1000 and 3000 are accepted, 1005 and
            // 2500 are reserved, and 5000 or 999 gets the range message.
            if (code >= 1000 && code < 5000) {
                if (code >= 1004 && code <= 1006 || code >= 1012 && code <= 2999) {
                    return Text.wrapCode(code, "Code ", " is reserved and may not be used.")
                }
                return null
            }
            return Text.prefixCode(code, "Code must be in range [1000,5000): ")
        }

        @JvmStatic
        fun isHonorDevice(): Boolean {
            val brand = Build.BRAND
            // True when either the brand or the manufacturer, lowercased, starts with "honor".
            if (TextUtils.isEmpty(brand) || !brand.lowercase(Locale.getDefault()).startsWith("honor")) {
                val manufacturer = Build.MANUFACTURER
                if (TextUtils.isEmpty(manufacturer) || !manufacturer.lowercase(Locale.getDefault()).startsWith("honor")) {
                    return false
                }
            }
            return true
        }

        @JvmStatic
        fun isMiui(): Boolean {
            var miui = false
            try {
                // MIUI is detected by whether the class miui.os.Build can be loaded. Any throwable
                // leaves the result false.
                if (Class.forName("miui.os.Build").name.length > 0) {
                    miui = true
                }
            } catch (e: Throwable) {
            }
            return miui
        }

        @JvmStatic
        fun log(message: String?) {
            Logger.info("npth", message.toString())
        }

        // True when this process is the app's main one, named after its package
        @JvmStatic
        fun isMainProcess(context: Context): Boolean {
            // A null process name gives false.
            return context.packageName == Logger.processName()
        }

        @JvmStatic
        fun <T : Enum<T>> enumEntries(entries: Array<T>): EnumEntryList<T> {
            // The list wraps the given array directly, so its contains and indexOf checks rely on
            // entries being in ordinal order.
            return EnumEntryList(entries)
        }
    }

    abstract fun isSupportedClass(type: Class<*>): Boolean

    abstract fun findAccessorMethod(type: Class<*>, field: Field): Method?

    abstract fun findConstructor(type: Class<*>): Constructor<*>?

    abstract fun listFieldNames(type: Class<*>): Array<String>?
}
