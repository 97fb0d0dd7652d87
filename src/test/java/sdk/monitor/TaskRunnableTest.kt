/*
 * Tests for monitor code that hands work to TaskExecutor, run under Robolectric with a
 * MockWebServer for network calls. Most tests enqueue work and then call drain() before asserting,
 * so results written on the executor are visible. Static state is set directly where the code
 * reads it (the upload URL, the observer holder, the ad-id client results) and reset where later
 * tests could see it. Tests cover event buffering and flushing, alog and event uploads with retry,
 * ad-id providers posting to the main looper, TaskRunnable kinds, coroutine dispatchers and
 * account user-data writes.
 */
package sdk.monitor

import account.AccountCache
import adid.AdIdProvider
import adid.HonorAdIdProvider
import adid.HuaweiAdIdProvider
import android.accounts.Account
import android.accounts.AccountManager
import android.content.Context
import android.os.FileObserver
import android.os.Handler
import android.os.Looper
import app.diagnostics.ReportHelper
import applog.AccountCacheHelper
import applog.AppLogInstance
import applog.BaseEvent
import applog.EventV3
import applog.UploadEngine
import applog.UploadMarker
import com.apm.insight.CrashType
import com.apm.insight.MonitorCrash
import com.apm.insight.g
import com.bytedance.framwork.core.apm.SDKMonitor
import coroutines.ExecutorDispatcher
import dispatchers.LimitedDispatcher
import executor.TaskExecutor
import handlerdispatch.HandlerDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import observer.ObserverHolder
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import reporting.AlogUploader
import request.AlogUploadRequest
import request.MonitorConfig
import storage.EventStore
import java.io.File
import java.io.IOException
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.EmptyCoroutineContext
import com.hihonor.ads.identifier.AdvertisingIdClient as HonorClient
import com.huawei.hms.ads.identifier.AdvertisingIdClient as HuaweiClient

@RunWith(RobolectricTestRunner::class)
class TaskRunnableTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    // Waits until the task executor has run everything handed to it so far
    private fun drain() {
        val latch = CountDownLatch(1)
        TaskExecutor.execute { latch.countDown() }
        // The 10-second bound turns a stuck executor into a failure instead of a hang.
        assertTrue(latch.await(10, TimeUnit.SECONDS))
    }

    /**
     * A minimal event: only the service name and a timestamp of 1 are set.
     */
    private fun event(service: String) = MonitorEvent(service, 0, null, null, null, null, 1L)

    @Test
    fun eventBufferFlushesOnce() {
        val bounded = EventBuffer()
        // 202 events (s0 to s201) go in, but the buffer holds 201 and drops the oldest, so s1 ends
        // up first.
        for (i in 0..201) bounded.addMonitorEvent(event("s$i"))
        assertEquals(201, bounded.events.size)
        assertEquals("s1", (bounded.events.first as MonitorEvent).service)

        val buffer = EventBuffer()
        val monitor = SDKMonitor()
        // The event with an empty service name gives no monitor call in the expected list below.
        buffer.addMonitorEvent(event(""))
        buffer.addMonitorEvent(event("net"))
        buffer.commonLogs.add(CommonLogEntry().apply { name = "log"; timestamp = 5L })
        buffer.addSlaLog(SlaEntry(3L, 4L, "url", "ip", "trace", 200, null))
        // One flush sends service events, then common logs, then SLA entries, in that order.
        buffer.scheduleFlush(monitor)
        drain()
        // The second flush sends only the late event, so the first one emptied every list.
        buffer.addMonitorEvent(event("late"))
        buffer.scheduleFlush(monitor)
        drain()
        assertEquals(listOf(listOf("service", "net"), listOf("commonLog", "log"), listOf("sla", 3L), listOf("service", "late")),
            monitor.calls.map { it.take(2) })
    }

    @Test
    fun alogUploadMarksCrashOnSuccessOnly() {
        MockWebServer().use { server ->
            server.enqueue(MockResponse())
            // Responses are served in order: the first upload gets 200, the second 500.
            server.enqueue(MockResponse().setResponseCode(500))
            g.g.alogUploadUrl = server.url("/alog").toString()
            val file = File(context.filesDir, "alog.txt").apply { writeText("log line") }
            val request = AlogUploadRequest("1", "d1", "main", listOf(file))
            AlogUploader.getInstance().upload(request, CrashType.JAVA, "uuid-1")
            drain()
            assertTrue(UploadMarker.isUploaded("uuid-1"))
            val body = server.takeRequest().body.readUtf8()
            // The body is multipart: device_id as a text/plain part and each log file as an
            // application/octet-stream part carrying its file name.
            assertTrue(body.contains("name=\"device_id\"\r\nContent-Type: text/plain\r\n\r\nd1\r\n"))
            assertTrue(body.contains("filename=\"alog.txt\"\r\nContent-Type: application/octet-stream\r\n\r\nlog line\r\n"))
            AlogUploader.getInstance().upload(request, CrashType.JAVA, "uuid-2")
            drain()
            // The 500 answer leaves uuid-2 unmarked.
            assertFalse(UploadMarker.isUploaded("uuid-2"))
        }
    }

    // Fetches once and gives what reached the helper on the main looper
    private fun fetch(provider: AdIdProvider): String {
        val helper = ReportHelper()
        provider.fetch(helper)
        drain()
        // Kind is still -1 after the executor ran, so the result arrives only through a post to
        // the main looper, which idle() then runs.
        assertEquals(-1, helper.kind)
        shadowOf(Looper.getMainLooper()).idle()
        // Provider index 0 or 1, then the ad id, or the error message when there is no id.
        return "${helper.kind} ${helper.adId ?: helper.error!!.message}"
    }

    @Test
    fun advertisingIdOutcomes() {
        val providers = listOf(HonorAdIdProvider(context), HuaweiAdIdProvider(context))
        val expect = { outcome: String -> assertEquals(listOf("0 $outcome", "1 $outcome"), providers.map(::fetch)) }
        HonorClient.info = HonorClient.Info("id", false)
        HuaweiClient.info = HuaweiClient.Info("id", false)
        expect("id")
        // A true second flag makes both providers report the user-disabled error instead of the
        // id.
        HonorClient.info = HonorClient.Info("id", true)
        HuaweiClient.info = HuaweiClient.Info("id", true)
        expect("User has disabled advertising identifier")
        HonorClient.info = null
        HuaweiClient.info = null
        expect("Advertising identifier info is null")
        // A thrown exception is reported by its toString, class name included.
        HonorClient.failure = IOException("unbound")
        HuaweiClient.failure = HonorClient.failure
        expect("java.io.IOException: unbound")
        // The failure fields are static, so they are cleared to keep later fetches unaffected.
        HonorClient.failure = null
        HuaweiClient.failure = null
    }

    @Test
    fun monitorConfigApplied() {
        val crash = MonitorCrash().apply { channel = "store" }
        // Kind 4 copies device and user id from the config; the config's channel is empty and the
        // existing channel store stays.
        TaskRunnable(4, MonitorConfig("d1", "u1", ""), crash).run()
        assertEquals(listOf("d1", "u1", "store"), listOf(crash.deviceId, crash.userId, crash.channel))
    }

    @Test
    fun logFileObserverReportsAndIsReplaced() {
        g.a = context
        val dir = File(context.filesDir, "logs").apply { mkdirs() }
        val first = LinkedBlockingQueue<String>()
        // Kind 5 starts a FileObserver on the directory, held in ObserverHolder.fileObserver,
        // passing each event code and full path to the callback.
        TaskRunnable(5, com.apm.insight.d { event, path -> first.add("$event $path") }, dir.path).run()
        val observer = ObserverHolder.fileObserver
        File(dir, "a.log").writeText("x")
        assertEquals("${FileObserver.CREATE} ${dir.path}/a.log", first.poll(10, TimeUnit.SECONDS))

        val second = LinkedBlockingQueue<String>()
        TaskRunnable(5, com.apm.insight.d { event, path -> second.add("$event $path") }, dir.path).run()
        // Running kind 5 again replaces the held observer with a new one.
        assertTrue(ObserverHolder.fileObserver !== observer)
        // Drop anything else the first callback got from writing a.log, so the null poll below
        // checks only b.log.
        first.clear()
        File(dir, "b.log").writeText("y")
        assertEquals("${FileObserver.CREATE} ${dir.path}/b.log", second.poll(10, TimeUnit.SECONDS))
        // The old callback gets nothing within 500 ms, so the replaced observer no longer reports.
        assertNull(first.poll(500, TimeUnit.MILLISECONDS))
        // Stop the remaining observer so it does not keep watching after the test.
        ObserverHolder.fileObserver.stopWatching()
    }

    @Test
    fun delayResumesOnBothDispatchers() {
        val executor = Executors.newSingleThreadScheduledExecutor()
        val start = System.nanoTime()
        // delay on ExecutorDispatcher waits the full 100 ms (100,000,000 ns) before resuming.
        runBlocking(ExecutorDispatcher(executor)) { delay(100) }
        assertTrue(System.nanoTime() - start >= 100_000_000L)
        executor.shutdown()

        var resumed = false
        // Robolectric's main-looper clock moves only when idled: 999 ms is one short of the 1000
        // ms delay, and one more millisecond resumes the coroutine.
        CoroutineScope(HandlerDispatcher(Handler(Looper.getMainLooper()))).launch {
            delay(1000)
            resumed = true
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999))
        assertFalse(resumed)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1))
        assertTrue(resumed)
    }

    @Test
    fun limitedDispatcherRunsAllWithinLimit() {
        // The pool has 4 threads but the dispatcher allows at most 2 tasks at once.
        val limited = LimitedDispatcher(ExecutorDispatcher(Executors.newScheduledThreadPool(4)), 2)
        val running = AtomicInteger()
        val most = AtomicInteger()
        val done = CountDownLatch(40)
        repeat(40) { i ->
            limited.dispatch(EmptyCoroutineContext, Runnable {
                most.accumulateAndGet(running.incrementAndGet(), ::maxOf)
                // The 2 ms sleep keeps tasks overlapping, so reaching the limit of 2 is observed,
                // not merely allowed.
                Thread.sleep(2)
                running.decrementAndGet()
                done.countDown()
                // Tasks 3 and 4 throw after counting down; all 40 still finishing shows a throwing
                // task does not stop later ones.
                if (i == 3 || i == 4) throw IllegalStateException("task $i")
            })
        }
        assertTrue(done.await(10, TimeUnit.SECONDS))
        assertEquals(2, most.get())
    }

    private fun accountDataWritten(cache: AccountCache) {
        val account = Account("user", "type")
        // The account is registered with Robolectric's AccountManager before flush writes to it.
        shadowOf(AccountManager.get(context)).addAccount(account)
        cache.pendingUserData["k"] = "v"
        // flush writes the pending user data on the executor and empties the pending map, which
        // drain waits for.
        cache.flush(account)
        drain()
        assertEquals("v", AccountManager.get(context).getUserData(account, "k"))
        assertTrue(cache.pendingUserData.isEmpty())
    }

    @Test
    fun accountUserData() {
        accountDataWritten(AccountCache(context))
        // AccountCacheHelper goes through the same steps as AccountCache.
        accountDataWritten(AccountCacheHelper(context, AppLogInstance(context, "key", "1", null)))
    }

    @Test
    fun eventsUploadedAsOnePack() {
        MockWebServer().use { server ->
            server.enqueue(MockResponse().setResponseCode(500))
            server.enqueue(MockResponse())
            val header = JSONObject().put("aid", "1")
            val engine = UploadEngine(AppLogInstance(context, "key", "1", header), server.url("/events").toString())
            val store = engine.storage.store as EventStore
            listOf(EventV3("open", JSONObject().put("n", 1)), BaseEvent(), EventV3("close", JSONObject())).forEach(store::add)

            // The first upload gets 500: all three events stay stored, lastFailTime is set and
            // message 8 is queued on the engine's handler.
            engine.upload()
            drain()
            assertEquals(3, store.events.size)
            assertTrue(engine.lastFailTime > 0)
            assertTrue(engine.handler.hasMessages(8))

            engine.upload()
            drain()
            // Discard the failed first request so the next one read is the successful retry.
            server.takeRequest()
            val body = JSONObject(server.takeRequest().body.readUtf8())
            assertEquals("""{"aid":"1"}""", body.getJSONObject("header").toString())
            // The pack holds only the two EventV3 entries as event and params; the plain BaseEvent
            // is left out.
            assertEquals("""[{"event":"open","params":{"n":1}},{"event":"close","params":{}}]""", body.getJSONArray("events").toString())
            assertTrue(store.events.isEmpty())
            // Success empties the store and resets lastFailTime to 0.
            assertEquals(0L, engine.lastFailTime)
        }
    }
}
