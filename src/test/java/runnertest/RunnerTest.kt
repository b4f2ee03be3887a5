/*
 * Drives TaskRunner through several numeric kinds, each pairing a target with an argument, under
 * Robolectric, and checks the effects each kind leaves behind. Sinks in every test append to the
 * got list. JUnit builds a fresh instance per test, so got starts empty each time. Some tests
 * build TaskRunner with two arguments instead of a kind.
 */
package runnertest

import adsweb.*
import adview.*
import android.os.Binder
import app.tasks.*
import auth.*
import barcode.*
import com.google.android.gms.internal.ads.*
import com.google.android.gms.internal.mlkit_vision_barcode.*
import com.google.firebase.auth.*
import io.flutter.plugins.firebase.auth.*
import ipc.*
import loader.*
import messaging.*
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import tokens.*
import java.util.concurrent.*

@RunWith(RobolectricTestRunner::class)
class RunnerTest {
    private val ctx = RuntimeEnvironment.getApplication()
    private val got = ArrayList<Any?>()
    // Each call builds a new TaskRunner, so state carries over only through the targets and got.
    private fun run(k: Int, t: Any?, a: Any?) = TaskRunner(k, t, a).run()

    @Test fun clickPing() {
        val bad = ClickSignals { _, _, _, _ -> throw zzaup("x") }
        fun click(f: ClickSignals?) =
            run(2, TaggingJsInterface(null, null, { u, _, _, _ -> u.buildUpon().path("s").build() }, f) { u, _, _ -> got.add(u) }, "a:/")
        click(bad)
        // This flag is a single shared instance, so it is set back to false before the test ends.
        zzbby.zzlX.value = true
        click(null)
        click(bad)
        zzbby.zzlX.value = false
        // Flag off with throwing signals gives "a:/s", and flag on with null signals also gives
        // "a:/s". Flag on with throwing signals gives "a:/" and exactly one crash report.
        assertEquals(listOf("a:/s", "a:/s", "a:/"), got)
        assertEquals(1, adsruntime.AdRuntime.crashReporter.reports.size)
    }

    @Test fun ads() {
        val ad = zzdmf()
        val r = NativeAdRequest { got.add(it) }
        run(1, r, arrayOf(null, ad))
        run(1, r, arrayOf(ad))
        // Across both calls exactly one future reaches got, and its value is ad. After it is
        // removed, got must be empty for the check on 54.
        assertSame(ad, (got.removeAt(0) as Future<*>).get())
        val web = android.webkit.WebView(ctx)
        run(3, JsBridge(WebViewOwner(web)), "go()")
        assertEquals("go()", Shadows.shadowOf(web).lastEvaluatedJavascript)
        run(17, BaseAdView(ctx) { got.add(it) }, AdRequest(1))
        // The throwing sink must not escape run; instead it adds one report to the shared
        // reporter.
        run(17, BaseAdView(ctx) { throw IllegalStateException() }, AdRequest(2))
        assertEquals(listOf(1), got)
        assertEquals(1, zzbtl.zza(ctx).reports.size)
    }

    @Test fun scanner() {
        val log = zzwp()
        val s = BarcodeScanner({ got.add(0) }, log, 5, true)
        val t = List(3) { com.google.android.gms.tasks.TaskCompletionSource<Int>() }
        // With a count of 2, the second run releases the scanner. That calls the close callback
        // once, logs one close event and completes both task sources. A third run must throw.
        s.refCount.set(2)
        run(5, s, t[0])
        run(5, s, t[1])
        assertEquals(listOf(0, zzrc.ON_DEVICE_BARCODE_CLOSE), got + log.events.single().second)
        assertTrue(BarcodeScanner.released && t.take(2).all { it.task.isComplete })
        assertThrows(IllegalStateException::class.java) { run(5, s, t[2]) }
    }

    @Test fun messenger() {
        // execute is overridden to capture the Runnable, so queued work is recorded rather than
        // run.
        val ex = object : ScheduledThreadPoolExecutor(1) { override fun execute(r: Runnable) { got.add(r) } }
        val c = List(3) { MessengerConnection(MessengerClient(ex)) }
        run(6, c[0], null)
        run(6, c[1], object : Binder() { override fun pingBinder() = false })
        run(6, c[2], Binder())
        // A null binder, a binder whose ping fails and a live binder give two failure messages and
        // no failure. Only the live one queues a ConnectionTask.
        assertEquals(listOf("Null service connection", "Binder is dead", null), c.map { it.failure?.second })
        assertTrue(got.single() is ConnectionTask)
    }

    @Test fun loadTask() {
        val l = loading.AsyncLoader({ it.run() }) { "new" }
        val data = androidx.lifecycle.MutableLiveData<Any?>().also { l.liveData = it }
        val t = List(2) { LoadTask(l) }
        l.task = t[0]
        l.abandoned = true
        run(7, "a", t[0])
        l.abandoned = false
        l.cancellingTask = t[1].apply { cancelled.set(true) }
        run(7, "b", t[1])
        // The executor runs work inline. Both the abandoned task and the cancelled one end
        // FINISHED, the new value is published and cancellingTask is cleared.
        assertTrue(data.value == "new" && l.cancellingTask == null && t.all { it.status == TaskStatus.FINISHED })
    }

    @Test fun auth() {
        val auth = FirebaseAuth.getInstance(firebase.CoreApp("t"))
        TaskRunner(auth, U_2 { got.add(it) }).run()
        TaskRunner(auth, a_2 { got.add(it) }).run()
        assertEquals(listOf(auth, auth), got)
        val r = TaskRunner(TokenRefresher(), "t")
        r.run()
        auth.f = AuthUser()
        r.run()
        // Work posted to the main looper runs only once it is idled, and the log check on 103
        // depends on that.
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(2, org.robolectric.shadows.ShadowLog.getLogsForTag("TokenRefresher").size)
        assertThrows(IllegalArgumentException::class.java) { TaskRunner(TokenRefresher(), "") }
    }

    @Test fun adEvent() {
        val m = object : BinaryMessenger {
            override fun send(c: String, m: java.nio.ByteBuffer?, r: engine.BinaryReply?) {
                // Each decode reads onward from the buffer's position, so the two reads yield the
                // method name and then the map. hasRemaining false shows the message was fully
                // consumed.
                got.add(listOf(c, StandardMessageCodec.decodeMessage(m), StandardMessageCodec.decodeMessage(m), m!!.hasRemaining()))
            }
            override fun setMessageHandler(c: String, h: MessageHandler?) {}
        }
        run(19, hashMapOf("e" to 1), adchannel.AdEventHandler(channels.MethodChannel(m, "ads")))
        assertEquals(listOf(listOf("ads", "onAdEvent", mapOf("e" to 1), false)), got)
    }
}
