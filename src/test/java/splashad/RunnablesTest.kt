/*
 * Tests for runnables that pick one call by an integer kind and apply it to the target they were
 * built with: CallbackRunnable, PluginCallbackRunnable, SplashErrorRunnable, SplashMessageRunnable
 * and AdActionRunnable. Each kind is run once and its effect read back, either from the target's
 * calls list, which holds method name and arguments, or from the shared got list that the
 * callbacks defined here append to. Since several kinds write to got within one test, the final
 * assertion checks both which kinds deliver something and in what order. Shape model toString
 * output and PathData slots are checked as well.
 */
package splashad

import adaction.AdActionRunnable
import android.content.ContentValues
import android.content.Context
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.graphics.Typeface
import android.net.ConnectivityManager
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.browser.trusted.TrustedWebActivityServiceConnectionPool
import androidx.core.content.res.ResourcesCompat
import androidx.core.util.Consumer
import androidx.fragment.app.strictmode.FragmentStrictMode
import androidx.fragment.app.strictmode.Violation
import androidx.lifecycle.DispatchQueue
import androidx.profileinstaller.ProfileInstallerInitializer
import androidx.window.area.WindowAreaControllerImpl
import androidx.window.area.WindowAreaPresentationSessionCallback
import androidx.window.area.WindowAreaSessionCallback
import androidx.window.embedding.ExtensionEmbeddingBackend
import androidx.window.layout.WindowLayoutInfo
import androidx.window.layout.adapter.sidecar.SidecarWindowBackend
import apm.util.ApmUtils
import channel.PendingResult
import com.bytedance.vcloud.preload.MediaLoadTask
import com.czhj.sdk.common.Database.SQLiteBuider
import com.czhj.sdk.common.track.AdTracker
import com.czhj.sdk.common.utils.ImageManager
import com.sigmob.sdk.base.models.rtb.BidResponse
import com.sigmob.windad.Splash.WindSplashAD
import com.sigmob.windad.WindAdError
import com.sxwl.ads.SxwlBanner
import composition.Options
import dev.fluttercommunity.plus.connectivity.Connectivity
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.platform.PlatformViewsController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import reader.Frame
import shape.MergeMode
import shape.PathData
import shape.PolystarType
import shape.ShapeFill
import shape.ShapeGroup
import shape.ShapeType
import shape.TrimPath
import com.sigmob.sdk.base.db.a_2 as AdDatabase
import com.sigmob.sdk.base.k_2 as BaseObject
import com.sigmob.sdk.nativead.a_2 as NativeAd
import com.sigmob.sdk.videoAd.k_2 as VideoAdView
import dev.fluttercommunity.plus.connectivity.c as ConnectivityCheck

@RunWith(RobolectricTestRunner::class)
class RunnablesTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * JUnit makes a new test instance per method, so got starts empty in each test.
     */
    private val got = mutableListOf<Any?>()
    private val result = object : MethodChannel.Result {
        override fun success(result: Any?) { got.add(result) }
        override fun notImplemented() { got.add("notImplemented") }
    }
    /**
     * One object serves both session callback types, so every session end shows up as ended.
     */
    private val sessionEnded = object : WindowAreaSessionCallback, WindowAreaPresentationSessionCallback {
        override fun onSessionEnded(error: Throwable?) { got.add("ended") }
    }

    @Test
    fun shapeModelsDescribeThemselves() {
        val value = { text: String -> ApmUtils.createFrameSource(Frame(text), Options()) }
        // Start 0, end 100, and an offset animated from 5 to 6 between times 0 and 1.
        val trim = TrimPath(MergeMode.INDIVIDUALLY, value("0"), value("100"), value("[{\"t\": 0, \"s\": 5}, {\"t\": 1, \"s\": 6}]"))
        assertEquals("Trim Path: {start: SourceWrapper{keyframes=[Keyframe(time=0.0, value=0)]}, " +
            "end: SourceWrapper{keyframes=[Keyframe(time=0.0, value=100)]}, " +
            "offset: SourceWrapper{keyframes=[Keyframe(time=0.0, value=5), Keyframe(time=1.0, value=6)]}}", trim.toString())
        assertEquals(MergeMode.INDIVIDUALLY, trim.getType())
        // The fill has no colour set, so the colour part prints empty.
        assertEquals("ShapeGroup{name='g' Shapes: [ShapeFill{color=, fillEnabled=true}]}",
            ShapeGroup("g", arrayListOf(ShapeFill(true))).toString())
        // ShapeType hands back the type it was built with; STAR has value 1 and POLYGON 2.
        assertEquals(listOf(1, 2), listOf(ShapeType(PolystarType.STAR).getType().value, PolystarType.POLYGON.value))
    }

    @Test
    fun pathDataSlotsCodeAndText() {
        val path = PathData()
        // With no slot set the code reads 65535.
        assertEquals(65535, path.getCode())
        path.setSlot(10, 1)
        path.setSlot(7, 42)
        // After setSlot(7, 42) the code is 42 and flags is exactly 0x80 (bit 7), although slot 10
        // was set too.
        assertEquals(42, path.getCode())
        assertEquals(0x80, path.flags)
        // The two three-argument constructors give different toString forms: a name and index, or
        // a media task and action.
        assertEquals("ShapePath{name=p, index=3}", PathData("p", 3, 0).toString())
        assertEquals("\n MediaLoadAction: \nmTask: MediaLoadTask{key=k}\nmAction: 2\n", PathData(MediaLoadTask("k"), 2, 1).toString())
    }

    @Test
    fun splashRunnablesReachTheirCalls() {
        val ad = WindSplashAD()
        val error = WindAdError()
        // Kinds 0, 1 and 2 reach the calls recorded as l, i and o for errors, and m, k and j for
        // messages.
        for (kind in 0..2) SplashErrorRunnable(ad, error, "e$kind", kind).run()
        for (kind in 0..2) SplashMessageRunnable(ad, "m$kind", kind).run()
        assertEquals(listOf(listOf("l", error, "e0"), listOf("i", error, "e1"), listOf("o", error, "e2"),
            listOf("m", "m0"), listOf("k", "m1"), listOf("j", "m2")), ad.calls)
    }

    @Test
    fun callbackRunnableDeliversEachKind() {
        val ad = WindSplashAD()
        val error = WindAdError()
        CallbackRunnable(0, ad, error).run()
        assertEquals(listOf(listOf("n", error)), ad.calls)

        val origin = Uri.parse("https://example.org")
        val pool = TrustedWebActivityServiceConnectionPool().apply { connections[origin] = "connection" }
        // Kind 1 removes the origin's connection from the pool.
        CallbackRunnable(1, pool, origin).run()
        assertTrue(pool.connections.isEmpty())

        val fontCallback = object : ResourcesCompat.FontCallback() {
            override fun onFontRetrieved(typeface: Typeface) { got.add(typeface) }
        }
        CallbackRunnable(2, fontCallback, Typeface.MONOSPACE).run()
        // Kind 3 hands the Runnable to DispatchQueue, which ran it before this call returned,
        // since queued sits second in got.
        CallbackRunnable(3, DispatchQueue(), Runnable { got.add("queued") }).run()
        val initializer = ProfileInstallerInitializer()
        CallbackRunnable(4, initializer, context).run()
        assertEquals(listOf(context), initializer.installedFor)
        val splits = arrayListOf("split")
        CallbackRunnable(5, ExtensionEmbeddingBackend.SplitListenerWrapper(Consumer { got.add(it) }), splits).run()
        val layout = WindowLayoutInfo(listOf("fold"))
        CallbackRunnable(6, SidecarWindowBackend.WindowLayoutChangeCallbackWrapper(Consumer { got.add(it) }), layout).run()
        val videoView = VideoAdView()
        val bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
        CallbackRunnable(7, videoView, bitmap).run()
        // Kind 7 passes the bitmap to the call recorded as e0.
        assertEquals(listOf(listOf("e0", bitmap)), videoView.calls)
        val violation = Violation("reused fragment")
        CallbackRunnable(8, FragmentStrictMode.Policy { got.add(it) }, violation).run()
        // Kind 9 rethrows the violation itself, not a wrapper, and adds nothing to got.
        assertSame(violation, assertThrows(Violation::class.java) { CallbackRunnable(9, "MainFragment", violation).run() })
        val connectivity = Connectivity(context.getSystemService(ConnectivityManager::class.java))
        CallbackRunnable(10, ConnectivityCheck(connectivity, result), splits).run()
        CallbackRunnable(11, PendingResult(result), 7).run()
        // Deliveries in order: font (kind 2), queued (3), splits (5), layout (6), violation (8),
        // splits from the connectivity check (10), 7 from PendingResult (11).
        assertEquals(listOf(Typeface.MONOSPACE, "queued", splits, layout, violation, splits, 7), got)
    }

    @Test
    fun pluginCallbackRunnableMakesEachCall() {
        val ad = WindSplashAD()
        PluginCallbackRunnable(ad, 0).run()
        // Kind 0 reaches the call recorded as h with no arguments.
        assertEquals(listOf(listOf("h")), ad.calls)
        // Kinds 1, 2 and 3 each end a session; kind 3 goes through the rear-display consumer.
        PluginCallbackRunnable(sessionEnded, 1).run()
        PluginCallbackRunnable(sessionEnded, 2).run()
        PluginCallbackRunnable(WindowAreaControllerImpl.RearDisplaySessionConsumer(sessionEnded), 3).run()
        // Kind 4 gives the consumer layout info with no display features, hence the empty list.
        PluginCallbackRunnable(Consumer<WindowLayoutInfo> { got.add(it.displayFeatures) }, 4).run()
        val tracker = AdTracker()
        PluginCallbackRunnable(tracker, 5).run()
        PluginCallbackRunnable(ImageManager.BitmapLoadedListener { got.add("failed") }, 6).run()
        val baseObject = BaseObject()
        PluginCallbackRunnable(baseObject, 7).run()
        // Kind 8 passes the context on; the last assertion of the test reads it back.
        PluginCallbackRunnable(context, 8).run()
        val playerCallback = com.sigmob.sdk.videoplayer.a_2.a_3()
        PluginCallbackRunnable(playerCallback, 9).run()
        val player = com.sigmob.sdk.videoplayer.g.a_2()
        PluginCallbackRunnable(player, 10).run()
        val connectivity = Connectivity(context.getSystemService(ConnectivityManager::class.java))
        // Kind 11 delivers ["mobile"] to result from the connectivity check under Robolectric's
        // default network.
        PluginCallbackRunnable(ConnectivityCheck(connectivity, result), 11).run()
        val views = PlatformViewsController()
        PluginCallbackRunnable(views, 12).run()
        PluginCallbackRunnable(result, 13).run()
        // Kinds 6 and 13 add failed and notImplemented; kinds 5, 7, 9, 10 and 12 record on their
        // own targets instead of got.
        assertEquals(listOf("ended", "ended", "ended", emptyList<Any>(), "failed", listOf("mobile"), "notImplemented"), got)
        assertEquals(listOf("deleteDB", "e", "a", "a", "c"),
            tracker.calls + baseObject.calls + playerCallback.calls + player.calls + views.calls)
        assertEquals(context, com.sigmob.sdk.base.services.b.calls.last())
    }

    @Test
    fun adActionRunnableKinds() {
        // create(null) opens an in-memory database, so every run starts with an empty ads table.
        val database = SQLiteDatabase.create(null)
        database.execSQL("CREATE TABLE ads (name TEXT NOT NULL)")
        val outcome = object : AdDatabase.a_3 {
            override fun onSuccess() { got.add("inserted") }
            override fun onFailed(error: Throwable) { got.add("failed") }
        }
        AdActionRunnable(0, database, SQLiteBuider.Insert("ads", ContentValues().apply { put("name", "splash") }), outcome).run()
        // A null name breaks the NOT NULL constraint, so kind 0 reports onFailed and adds no row.
        AdActionRunnable(0, database, SQLiteBuider.Insert("ads", ContentValues().apply { putNull("name") }), outcome).run()
        assertEquals(listOf("inserted", "failed"), got)
        // group_concat returns just splash, so only the first insert went in.
        assertEquals("splash", DatabaseUtils.stringForQuery(database, "SELECT group_concat(name) FROM ads", null))

        val nativeAd = NativeAd()
        val response = BidResponse()
        // Kind 1 passes the bid response and context to the call recorded as c.
        AdActionRunnable(1, nativeAd, response, context).run()
        assertEquals(listOf(listOf("c", response, context)), nativeAd.calls)

        val banner = SxwlBanner(View(context))
        val container = FrameLayout(context)
        val params = ViewGroup.LayoutParams(100, 50)
        // Kind 2 adds the banner's view to the container with the given layout params.
        AdActionRunnable(2, banner, container, params).run()
        assertSame(banner.view, container.getChildAt(0))
        assertEquals(100, banner.view.layoutParams.width)
    }
}
