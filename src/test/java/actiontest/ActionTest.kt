package actiontest

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.InputType.*
import android.widget.*
import app.dispatch.ActionRunnable
import appevents.*
import camera.*
import cameraimpl.*
import common.*
import completers.*
import emoji.*
import java.io.File
import java.nio.ByteBuffer
import java.util.ArrayDeque
import java.util.concurrent.*
import processing.*
import suggestions.SuggestionIndexer
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*

@RunWith(RobolectricTestRunner::class)
class ActionTest {
    private val got = mutableListOf<Any?>()
    private val app = RuntimeEnvironment.getApplication()
    private fun run(target: Any?, vararg kinds: Int) = kinds.forEach { ActionRunnable(target, it).run() }

    @Test fun oneCallKinds() {
        val cb = object : credentials.CredentialCallback {
            override fun onResult(result: Any?) { got += result }
            override fun onError(e: Any?) { got += (e as Exception).message!!.take(6) }
        }
        val frames = video.VideoFrameTracker()
        val gate = scanner.ScanGate().apply { busy = true }
        val jni = io.flutter.embedding.engine.FlutterJNI()
        val gl = GlSurfaceProcessor(Runnable::run, null)
        val f = ScheduledThreadPoolExecutor(1).schedule({}, 1, TimeUnit.HOURS)
        FeatureFlags.enabled += "f"
        mapOf(0 to cb, 4 to credentialrequest.CredentialRequestController(cb), 6 to credentialsignin.SignInController(cb),
            7 to frames, 9 to SessionCloser { got += 9 }, 10 to gate,
            12 to lifecycle.CameraLifecycle { got += 12 }, 13 to f, 16 to PeriodicFlusher(got::add).apply { pending += "e" },
            17 to FeatureCheck("f", got::add), 19 to startup.EngineStartupContext(engineloader.EngineLoader(jni)),
            20 to object : OutputSurface {
                override fun obtainSurface(executor: Executor, listener: consumers.SurfaceOutputListener) = TODO()
                override fun close() { got += 20 }
            },
            21 to gl, 22 to ClosingTask { got += 22 }, 23 to androidx.camera.core.impl.L_2 { got += 23 },
            25 to composition.DualProcessor({ got += "a" }, { got += "b" }), 27 to ui.ScreenController { got += 27 },
        ).forEach { (kind, target) -> run(target, kind) }
        assertEquals(listOf(null, "Failed", "Failed", 9, 12, listOf("e"), true, 20, 22, 23, "a", "b", 27), got)
        assertTrue(f.isCancelled && jni.fontManagerPrefetched && gl.released && !gate.busy && frames.pendingCount == -1)
    }

    @Test fun stateKinds() {
        val prefs = app.getSharedPreferences("q", 0)
        run(MultiPurposeHolder(ArrayDeque(listOf("a", "b")), prefs, "k", ","), 1)
        assertEquals("a,b,", prefs.getString("k", null))
        run(MultiPurposeHolder(ArrayDeque<String>(), prefs, "k", ","), 1)
        assertEquals("", prefs.getString("k", null))
        val intent = PendingIntentTask(Intent("go"), com.google.android.gms.tasks.TaskCompletionSource())
        val (c, d) = List(2) { Completer().apply { future = CompleterFuture() } }
        val holder = tasks.CompleterHolder(c)
        run(intent, 2); run(holder, 5); run(tasks.CompleterHolder(null), 5); run(d, 14)
        assertTrue(intent.completion.task.isComplete && holder.completer == null && c.future!!.isDone && d.future!!.isDone)
        run(CameraOperationHolder(object : jobs.CameraOperation {}), 11)
        assertThrows(ClassCastException::class.java) { run(CameraOperationHolder("x"), 11) }
        run(FrameAnalyzer(got::add).apply { queuedFrame = "f" }, 8, 8)
        fun camera(phase: CameraPhase) = object : CameraStateMachine {
            override val state = phase
            override fun openCamera(fromScheduledReopen: Boolean) { got += fromScheduledReopen }
            override fun closeInternal() { got += "close" }
        }
        CameraPhase.values().forEach { run(ReopenTask(camera(it)), 28); run(callbacks.CameraCallbackRelay(camera(it)), 29) }
        val map = collections.ResourceMap().apply { put(1, ManagedResource { got += "r" }) }
        listOf(map, null).forEach { run(ResourceRegistry(it), 24); run(MultiPurposeHolder(it), 26) }
        assertEquals(listOf("f", false, "close", "r", "r"), got)
    }

    @Test fun indexesSuggestedEvents() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val root = LinearLayout(activity).also(activity::setContentView)
        fun add(text: String, view: TextView = Button(activity)) = view.also { it.text = text; root.addView(it) }
        val views = listOf(add("OK"), add(""), add("x".repeat(301)), add("pw", EditText(activity)))
        views[3].inputType = TYPE_CLASS_TEXT or TYPE_TEXT_VARIATION_PASSWORD
        run(SuggestionIndexer(activity), 15)
        assertEquals(listOf(true, false, false, false), views.map { it.accessibilityDelegate != null })
        crashguard.CrashGuard.handleThrowable(SuggestionIndexer::class.java, Error())
        val late = add("late")
        run(SuggestionIndexer(activity), 15)
        assertNull(late.accessibilityDelegate)
    }

    @Test fun loadsEmojiFont() {
        val font = ByteBuffer.allocate(60)
        // header, meta table record, meta header, Emji map, its data (7)
        intArrayOf(0x10000, 0x10000, 0, 0x6D657461, 0, 28, 32, 1, 0, 0, 1, 0x456D6A69, 28, 4, 7).forEach { font.putInt(it) }
        File(app.filesDir, "emoji").writeBytes(font.array())
        fun loader(code: Int, name: String = "emoji") = object : FontRequestLoader(app) {
            override fun fetchFont() = FontInfo(Uri.fromFile(File(app.filesDir, name)), code).also { got += "fetch" }
        }.apply {
            loaderCallback = object : FontRequestLoader.Callback {
                override fun onLoaded(repo: EmojiMetadataRepo) { got += repo.metadata.getInt(0) }
                override fun onFailed(t: Throwable) { got += t.message }
            }
        }
        run(loader(0), 18); run(loader(0).apply { loaderCallback = null }, 18); run(loader(2), 18); run(loader(0, "none"), 18)
        assertEquals(listOf("fetch", 7, "fetch", "fetchFonts result is not OK. (2)", "fetch", "Unable to open file."), got)
    }
}
