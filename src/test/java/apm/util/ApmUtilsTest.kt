/*
 * Unit tests for the static helpers in ApmUtils, run under Robolectric so that the application
 * context, system properties, Build fields and the package manager behave as on a device. Each
 * test first sets the ApmUtils state it depends on (trackFile, signatureHash, lastExecTimes,
 * lastCodes) because these are static and a test must not rely on what an earlier one left there.
 * The upload tests drive Uploader against a local MockWebServer, read the outcome from a Recorder
 * callback and then inspect the captured request. The other tests feed small inputs and check
 * exact outputs, so each assertion doubles as a worked example.
 */
package apm.util

import android.content.Context
import android.content.pm.Signature
import android.graphics.Color
import android.graphics.PointF
import android.os.Build
import applog.AppLogInstance
import callback.Callback
import com.apm.insight.Insight
import composition.Options
import keyframe.Keyframe
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.QueueDispatcher
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowSystemProperties
import org.robolectric.util.ReflectionHelpers
import profile.UploadListener
import reader.CodecFrame
import reader.Frame
import reader.FrameException
import shape.MergeMode
import task.Task
import upload.Uploader
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Robolectric supplies the Android framework, so getApplication() returns a working Application
 * and shadowOf() can reach the package manager.
 */
@RunWith(RobolectricTestRunner::class)
class ApmUtilsTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Runs before every test, so each one starts with Insight.context set to the Robolectric
        // application whose package name the track-file test compares against.
        Insight.context = context
    }

    /**
     * The xhdpi qualifier gives a display density of 2.0, which the scaling modes multiply by: [1,
     * 2] becomes PointF(2, 4), and with the codec flag true the values 1.5 and 2 become 3 and 4.
     */
    @Test
    @Config(qualifiers = "xhdpi")
    fun frameSourcesReadEachMode() {
        val options = Options()
        // A bare number is read as one static keyframe at time 0.
        assertEquals("SourceWrapper{keyframes=[Keyframe(time=0.0, value=5)]}",
            ApmUtils.createFrameSource(Frame("5"), options).toString())
        val keyframes = """[{"t": 0, "s": 1.5}, {"t": 10, "s": 2}]"""
        // With the flag false the values stay as written; each object's t becomes the keyframe
        // time and s its value.
        assertEquals(listOf(Keyframe(0f, 1.5f), Keyframe(10f, 2f)),
            ApmUtils.createFrameSourceFromCodec(CodecFrame(keyframes), options, false).keyframes)
        assertEquals(listOf(Keyframe(0f, 3f), Keyframe(10f, 4f)),
            ApmUtils.createFrameSourceFromCodec(CodecFrame(keyframes), options, true).keyframes)
        // Colour components are read as fractions in r, g, b, a order and scaled to 0–255, so [1,
        // 0, 0, 1] is opaque red.
        assertEquals(Color.RED, ApmUtils.createFrameSourceAlt(Frame("[1, 0, 0, 1]"), options).keyframes[0].value)
        assertEquals(PointF(2f, 4f), ApmUtils.createFrameSourceScaled(Frame("[1, 2]"), options).keyframes[0].value)
        // A keyframe object without s, and a scaled point given as a plain number instead of an
        // array, both raise FrameException.
        assertThrows(FrameException::class.java) { ApmUtils.createFrameSource(Frame("[{\"t\": 0}]"), options) }
        assertThrows(FrameException::class.java) { ApmUtils.createFrameSourceScaled(Frame("7"), options) }
    }

    @Test
    fun jsonPathLookups() {
        val json = JSONObject("""{"a": {"b": {"n": 7, "s": "x"}}}""")
        // getJsonInt walks the keys in order and returns the given default, here -1, as soon as
        // any step is missing.
        assertEquals(7, ApmUtils.getJsonInt(json, -1, "a", "b", "n"))
        assertEquals(-1, ApmUtils.getJsonInt(json, -1, "a", "missing", "n"))
        assertEquals("x", ApmUtils.getJsonString(json, "a", "b", "s"))
        // getJsonString tells the two failures apart: a missing last key gives an empty string, a
        // missing intermediate object gives null.
        assertEquals("", ApmUtils.getJsonString(json, "a", "b", "missing"))
        assertNull(ApmUtils.getJsonString(json, "missing", "s"))
        assertNull(ApmUtils.findParentJson(null, "a"))
    }

    @Test
    fun jsonArrays() {
        val long = JSONArray((0 until 1000).toList())
        // Arrays longer than 384 keep the first 256 and the last 128 elements: for 1000 items that
        // is indices 0–255 then 872–999, so slot 256 holds 872.
        val trimmed = ApmUtils.trimJsonArray(long)
        assertEquals(384, trimmed.length())
        assertEquals(listOf(255, 872, 999), listOf(trimmed[255], trimmed[256], trimmed[383]))
        val short = JSONArray((0 until 384).toList())
        // An array already at 384 comes back as the same instance, not a copy.
        assertSame(short, ApmUtils.trimJsonArray(short))
        assertTrue(ApmUtils.isEmptyArray(JSONArray()))
        assertTrue(ApmUtils.isLogcatEmpty(JSONObject("""{"logcat": []}""")))
        assertFalse(ApmUtils.isLogcatEmpty(JSONObject("""{"logcat": ["line"]}""")))
    }

    @Test
    fun trackLogAndCleanup() {
        // Clearing the cached file makes appendTrackLog pick a fresh one for today instead of
        // reusing one from an earlier test.
        ApmUtils.trackFile = null
        ApmUtils.appendTrackLog("tag", "message")
        val file = ApmUtils.getCurrentTrackFile()!!
        assertEquals(ApmUtils.getTrackFileForDay(System.currentTimeMillis()), file.parentFile)
        // The file is named after the process with ':' replaced by '_'; collectAnrTraces turns the
        // name back.
        assertEquals(context.packageName.replace(':', '_') + ".txt", file.name)
        assertTrue(file.readText().startsWith("tag message "))
        // A sibling directory named 3 beside today's directory is removed by Task(6), while
        // today's directory and its file are kept.
        val old = File(file.parentFile!!.parentFile, "3").apply { mkdirs() }
        Task(6).run()
        assertFalse(old.exists())
        assertTrue(file.exists())
    }

    @Test
    fun anrTracesPerProcess() {
        val day = 3 * 86400000L + 5
        val dir = ApmUtils.getTrackFileForDay(day).apply { mkdirs() }
        File(dir, "app_remote.txt").writeText("anr_trace first\nother\nanr_trace second\nlast\n")
        File(dir, "app.txt").writeText("nothing\n")
        // app_remote.txt maps back to process app:remote and only its last anr_trace line is kept;
        // app.txt has no such line, so it gives no entry.
        val traces = ApmUtils.collectAnrTraces(day)
        assertEquals(setOf("app:remote"), traces.keys)
        assertEquals("anr_trace second", traces["app:remote"]!!.line)
    }

    @Test
    fun signatureSha1IsCached() {
        ApmUtils.signatureHash = ""
        // Robolectric's mutable PackageInfo lets the test set the signatures the package manager
        // then reports.
        val info = shadowOf(context.packageManager).getInternalMutablePackageInfo(context.packageName)
        info.signatures = arrayOf(Signature(byteArrayOf(1, 2, 3, 4)))
        val expected = "12:DA:DA:1F:FF:4D:47:87:AD:E3:33:31:47:20:2C:3B:44:3E:37:6F"
        assertEquals(expected, ApmUtils.getSignatureSha1(context))
        info.signatures = arrayOf(Signature(byteArrayOf(5)))
        // The same digest comes back after the signature changed, so the first computed value is
        // kept in signatureHash and reused.
        assertEquals(expected, ApmUtils.getSignatureSha1(context))
    }

    @Test
    fun systemProperty() {
        ShadowSystemProperties.override("ro.test.vendor", "acme")
        assertEquals("acme", ApmUtils.getSystemProperty("ro.test.vendor"))
        // Both an unset key and an empty key give an empty string, not null.
        assertEquals("", ApmUtils.getSystemProperty("ro.test.unset"))
        assertEquals("", ApmUtils.getSystemProperty(""))
    }

    /**
     * Records each callback outcome as a string in arrival order, so a test can compare the whole
     * sequence.
     */
    private class Recorder : Callback {
        val events = mutableListOf<String>()
        override fun success() { events.add("success") }
        override fun fail(code: Int) { events.add("fail $code") }
        override fun cancel() { events.add("cancel") }
    }

    /**
     * Runs one uploadUserProfile call for profile id 1 and returns the outcomes; the header
     * carries extra device_id and secret fields to show what the body drops.
     */
    private fun upload(server: MockWebServer, aid: String?, profile: JSONObject): List<String> {
        val header = JSONObject("""{"aid": "1", "os": "Android", "sdk_version": "400", "device_id": "d1", "secret": "s"}""")
        val uploader = Uploader(AppLogInstance(context, "key", aid, header), Uploader.Config(server.url("/base/").toString()))
        // Fail-fast makes the server answer at once with an error when its queue is empty, so an
        // unexpected request cannot block the test.
        val recorder = Recorder()
        (server.dispatcher as QueueDispatcher).setFailFast(true)
        // The events are read right after this returns, so the test expects the listener to be
        // called before uploadUserProfile returns.
        ApmUtils.uploadUserProfile(uploader, 1, profile, UploadListener(1, profile, recorder), null)
        return recorder.events
    }

    @Test
    fun userProfileUpload() {
        MockWebServer().use { server ->
            server.enqueue(MockResponse())
            // Reset the per-id state for id 1 so entries left by other tests cannot change this
            // run.
            ApmUtils.lastExecTimes[1] = -1L
            ApmUtils.lastCodes[1] = -1
            val profile = JSONObject().put("level", 3)
            assertEquals(listOf("success"), upload(server, "1", profile))
            val request = server.takeRequest()
            assertEquals("/base/service/api/v3/userprofile/1/synchronize", request.path)
            val body = JSONObject(request.body.readUtf8())
            // Only aid, os and sdk_version go into the header, with sdk_version turned from the
            // string 400 into a number; device_id moves to the user object and secret is left out.
            assertEquals("""{"aid":"1","os":"Android","sdk_version":400}""", body.getJSONObject("header").toString())
            assertEquals(3, body.getJSONObject("profile").getInt("level"))
            assertEquals("d1", body.getJSONObject("user").getString("device_id"))
            // An empty profile ends in fail 4.
            assertEquals(listOf("fail 4"), upload(server, "1", JSONObject()))
        }
    }

    @Test
    fun userProfileUploadRefused() {
        MockWebServer().use { server ->
            val profile = JSONObject().put("level", 3)
            ApmUtils.lastExecTimes[1] = -1L
            // Storing the hash of this exact profile in lastCodes makes uploading the same profile
            // end in cancel.
            ApmUtils.lastCodes[1] = profile.toString().hashCode()
            assertEquals(listOf("cancel"), upload(server, "1", profile))
            assertEquals(listOf("fail 3"), upload(server, "", JSONObject()))
            // Neither call sent anything, so no request arrives within 100 ms.
            assertNull(server.takeRequest(100, TimeUnit.MILLISECONDS))
        }
    }

    @Test
    fun deviceVendorChecks() {
        // Each vendor check is seen false, then true once the Build field it reads is set:
        // manufacturer, then brand, then DISPLAY.
        ShadowBuild.setManufacturer("Realme")
        assertTrue(ApmUtils.isOppoOrRealme())
        assertFalse(ApmUtils.isHonorDevice())
        ShadowBuild.setBrand("HONOR")
        assertTrue(ApmUtils.isHonorDevice())
        assertFalse(ApmUtils.isFlyme())
        // DISPLAY is a static final field, so it is written through ReflectionHelpers.
        ReflectionHelpers.setStaticField(Build::class.java, "DISPLAY", "Flyme 9")
        assertTrue(ApmUtils.isFlyme())
        assertFalse(ApmUtils.isMiui())
    }

    @Test
    fun smallHelpers() {
        // Valid codes lie in [1000, 5000): 1000 passes, 1005 is in range but reserved, and 5000
        // fails the range check.
        assertNull(ApmUtils.getReservedCodeError(1000))
        assertEquals("Code 1005 is reserved and may not be used.", ApmUtils.getReservedCodeError(1005))
        assertEquals("Code must be in range [1000,5000): 5000", ApmUtils.getReservedCodeError(5000))

        val data = byteArrayOf(1, 2, 3, 4, 5)
        // xorBytes(data, 4, key, 6) changes the first 4 bytes starting at key index 6 mod 4 = 2:
        // 1^0x30=0x31, 2^0x40=0x42, 3^0x10=0x13, 4^0x20=0x24; the fifth byte stays 5.
        ApmUtils.xorBytes(data, 4, byteArrayOf(0x10, 0x20, 0x30, 0x40), 6)
        assertEquals(listOf<Byte>(0x31, 0x42, 0x13, 0x24, 5), data.toList())

        // Continuation bytes match 10xxxxxx: 0xBF does, 0xC0 (11000000) does not.
        assertFalse(ApmUtils.isNotContinuationByte(0xBF.toByte()))
        assertTrue(ApmUtils.isNotContinuationByte(0xC0.toByte()))

        assertEquals("abc", ApmUtils.newStringBuilder("ab").append("c").toString())

        val error = RuntimeException()
        val other = IllegalStateException()
        ApmUtils.addSuppressedException(error, other)
        // Throwable.addSuppressed throws IllegalArgumentException on self-suppression; this call
        // returns normally and adds nothing.
        ApmUtils.addSuppressedException(error, error)
        assertEquals(listOf<Throwable>(other), error.suppressed.toList())

        val preferences = context.getSharedPreferences("apm", Context.MODE_PRIVATE)
        // The value is readable at once through the same SharedPreferences instance.
        ApmUtils.saveString(preferences, "k", "v")
        assertEquals("v", preferences.getString("k", null))
    }

    @Test
    fun scopeRunsBlockAndKeepsJob() {
        var ran = false
        val block: suspend CoroutineScope.() -> Unit = { ran = true }
        // The suspend lambda is passed as a raw Function2; join below waits until the launched
        // block finishes.
        val scope = ApmUtils.createScope(block as Function2<*, *, *>)
        runBlocking { scope.job!!.join() }
        assertTrue(ran)
        assertTrue(scope.job!!.isCompleted)
    }

    @Test
    fun mainThreadStack() {
        // Robolectric runs the test on the main thread, so the main stack includes this test
        // method.
        val json = ApmUtils.getMainThreadStack()!!
        assertEquals(1, json.getInt("thread_number"))
        assertTrue(json.getString("mainStackFromTrace").contains("ApmUtilsTest.mainThreadStack"))
    }

    @Test
    fun enumEntryList() {
        // enumEntries gives a List over the array in its order; index 2 is out of bounds because
        // MergeMode has two values.
        val entries = ApmUtils.enumEntries(MergeMode.values())
        assertEquals(MergeMode.INDIVIDUALLY, entries[1])
        assertTrue(entries.contains(MergeMode.SIMULTANEOUSLY))
        assertEquals(1, entries.indexOf(MergeMode.INDIVIDUALLY))
        assertEquals(1, entries.lastIndexOf(MergeMode.INDIVIDUALLY))
        // A value absent from the array gives -1.
        assertEquals(-1, ApmUtils.enumEntries(arrayOf(MergeMode.INDIVIDUALLY)).indexOf(MergeMode.SIMULTANEOUSLY))
        assertThrows(IndexOutOfBoundsException::class.java) { entries[2] }
    }
}
