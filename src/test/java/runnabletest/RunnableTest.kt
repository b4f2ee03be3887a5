/*
 * Covers TaskRunnable and related invokers across many kinds, each pairing a target with an
 * argument, in areas such as credential sign-in, playback, barcode scanning and GL surface
 * processing. Callback stubs append to got, and ex runs work inline so everything finishes before
 * the assertions. Each test compares one ordered list of outcomes.
 */
package runnabletest

import android.content.Intent
import android.util.Size
import androidx.camera.core.impl.V_2
import app.dispatch.*
import camera.*
import channels.EventSink
import com.google.android.gms.tasks.TaskCompletionSource
import common.*
import credentialerrors.*
import credentialrequest.*
import credentials.*
import credentialsignin.*
import kotlin.jvm.internal.Ref
import media.*
import methodcall.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog.getLogsForTag
import playback.*
import processing.*
import scanner.*
import scannerstate.*
import source.*
import video.*
import java.util.concurrent.Executor

@RunWith(RobolectricTestRunner::class)
class RunnableTest {
    val got = mutableListOf<Any?>()
    /**
     * One object serves as credential callback and event sink; error records only the message.
     */
    private val cb = object : CredentialCallback, EventSink {
        override fun onResult(r: Any?) { got += r }
        override fun onError(e: Any?) { got += e }
        override fun success(e: Any?) { got += e }
        override fun error(c: String?, m: String?, d: Any?) { got += m }
    }
    /**
     * Runs each task immediately on the calling thread.
     */
    val ex = Executor { it.run() }

    fun run(k: Int, t: Any?, a: Any?) = TaskRunnable(k, t, a).run()

    @Test fun callbacks() {
        val b = Ref.ObjectRef<Any?>().apply { element = 1 }
        val (q, s) = CredentialRequestController(cb) to SignInController(cb)
        val (r, f) = CredentialResponse() to CredentialRetrievalFailure("")
        val (g, i) = CredentialRequestFailure("") to Intent()
        val (so, su) = object : StateObserver {} to object : SurfaceObserver {}
        // Invoker kind 0 unwraps the Ref's element, 1; kind 2 passes 5 unchanged.
        CredentialCallbackInvoker(ex, cb, b, 0)(); CredentialCallbackInvoker(ex, cb, 5, 2)()
        // The exception form yields a ClearStateFailure, compared below by its message x.
        CredentialCallbackInvoker(Exception("x"), ex, cb)()
        // Kinds 6 to 8 give the request controller a response, the Ref element and a failure;
        // kinds 9 to 12 do the same for sign-in, 12 adding a request failure.
        run(6, q, r); run(7, q, b); run(8, q, f)
        run(9, s, r); run(10, s, b); run(11, s, f); run(12, s, g)
        run(2, IntentHandler { got += it }, i)
        run(16, so, V_2 { got += it }); run(18, su, V_2 { got += it })
        // Kind 17 runs both handles in order, and only the first when the second is null.
        run(17, SurfaceHandle { got += 1 }, SurfaceHandle { got += 2 }); run(17, SurfaceHandle { got += 3 }, null)
        // Kind 19 passes the request to the consumer, which records its resolution; kind 27 adds
        // nothing to got.
        run(19, SurfaceConsumer { got += it.resolution }, PendingSurfaceRequest(Size(4, 3))); run(27, "buy", "Buy")
        assertEquals(listOf(1, 5, "x", r, 1, f, r, 1, f, g, i, so, su, 1, 2, 3, Size(4, 3), "During clear credential sign out failed with java.lang.Exception: x"),
            got.map { (it as? ClearStateFailure)?.message ?: it } + getLogsForTag("PlayServicesImpl")[0].msg)
        fun task(f: () -> Any?) = TaskCompletionSource<Any?>().also { run(3, ResultProducer(f), it) }.task
        val e = Exception()
        assertEquals(listOf(2, e), listOf(task { 2 }.result, task { throw e }.exception))
        // Kind 3 completes the source with the producer's value or exception, but an Error escapes
        // run.
        assertThrows(Error::class.java) { task { throw Error() } }
    }

    @Test fun player() {
        val pl = Player(AnalyticsCollector())
        val d = VideoEventDispatcher(PlayerListener(pl))
        val (v, st, p) = Triple(VideoDimensions(6, 4), DecoderStats(), MediaPeriodKey())
        pl.listeners += { f, _ -> got += f; got += pl.videoSize }
        pl.analytics.listeners += { t, f, e -> got.addAll(listOf(f, t.period, (e as? io.flutter.plugins.firebase.auth.b)?.counters, pl.videoFormat != null)) }
        run(13, d, v); TaskRunnable(d, TrackFormat(), ReuseEvaluation()).run()
        // Kind 15 needs a current period in the tracker and throws NullPointerException without
        // one.
        assertThrows(NullPointerException::class.java) { run(15, d, st) }
        pl.analytics.periodTracker.currentPeriod = p; run(15, d, st)
        // The size event gives 25 to the player listener and 1017 to analytics; the stats event
        // gives 1020 with the period and stats, and videoFormat ends up null.
        assertEquals(listOf(25, v, 1017, null, null, true, 1020, p, st, true, null), got + pl.videoFormat)
    }

    @Test fun scanner() {
        val res = object : CallResult {
            override fun success(r: Any?) { got += r }
            override fun error(c: String, m: String?, d: Any?) { got += c.split('_')[2] }
        }
        val (bc, h) = BarcodeEventEmitter() to ScannerMethodHandler()
        // Before a sink is attached, kind 20 drops the event; kind 26 with no pending result
        // records nothing.
        run(20, bc, 0); run(26, h, 0); bc.sink = cb
        run(20, bc, 1); run(21, bc, "bad"); run(22, TorchStateEmitter().apply { sink = cb }, TorchState.ON)
        h.pendingResult = res; run(23, h, "")
        // Kinds 23 and 26 each answer pendingResult, which ends null.
        h.pendingResult = res; run(26, h, listOf(2))
        run(24, res, StartParameters(7, 6.0, 4.0, 0, true, 90, 1, 2, 0))
        // Kind 25 turns each exception into a code whose third segment is ALREADY, CAMERA, NO or
        // GENERIC.
        for (e in listOf(AlreadyStartedException(), CameraOpenException(), NoCameraException(), Exception())) run(25, e, res)
        assertEquals(listOf(1, "bad", MultiHelper.describe(TorchState.ON), "BARCODE", mapOf("name" to "barcode", "data" to listOf(2)), got[5],
            "ALREADY", "CAMERA", "NO", "GENERIC", null, mapOf("width" to 6.0, "height" to 4.0)),
            got + h.pendingResult + (got[5] as Map<*, *>)["size"])
    }

    @Test fun surfaces() {
        val (p, rq) = GlSurfaceProcessor(ex, null) to PendingSurfaceRequest(Size(8, 6))
        val r2 = PendingSurfaceRequest(Size(2, 2)).apply { transformationInfo = 90 }
        // Kind 29 throws IllegalStateException before initialization and again while glThread is
        // unset.
        listOf(false, true).forEach { p.pipeline.initialized = it; assertThrows(IllegalStateException::class.java) { run(29, p, rq) } }
        p.pipeline.glThread = Thread.currentThread()
        // On the GL thread both requests are accepted; transformationInfo ends as r2's 90, and
        // returnSurface invalidates rq's surface.
        run(29, p, r2); run(29, p, rq); rq.returnSurface()
        // Kind 28 registers the output, so r2's surface appears in both outputSurfaces and the
        // pipeline.
        run(28, p, object : OutputSurface {
            override fun obtainSurface(e: Executor, l: consumers.SurfaceOutputListener) = r2.surface!!
            override fun close() {}
        })
        // The executor records gl, showing kind 29 work goes through it, and transformationInfo
        // set after submission still reaches p2.
        val p2 = GlSurfaceProcessor({ got += "gl"; it.run() }, null)
        p2.pipeline.apply { initialized = true; glThread = Thread.currentThread() }
        PendingSurfaceRequest(Size(2, 2)).apply { run(29, p2, this); transformationInfo = "rot180" }
        assertEquals(listOf("gl", "rot180"), got + p2.transformationInfo)
        assertEquals(listOf(90, false, 3, r2.surface, r2.surface),
            listOf(p.transformationInfo, rq.surface!!.isValid, p.inputSurfaceCount) + p.outputSurfaces.values + p.pipeline.outputSurfaces)
    }
}
