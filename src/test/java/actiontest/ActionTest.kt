/*
 * Robolectric tests that run ActionRunnable kinds on prepared targets and check the effects
 * through the got list, target fields, shared preferences and a fake font provider. oneCallKinds
 * covers single-call kinds, stateKinds those that change stored state, and the last two suggestion
 * indexing and emoji font loading.
 */
package actiontest

import android.app.Activity
import android.content.*
import android.content.pm.*
import android.database.MatrixCursor
import android.os.ParcelFileDescriptor
import android.provider.*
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
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ActionTest {
    private val got = mutableListOf<Any?>()
    private val app = RuntimeEnvironment.getApplication()
    /**
     * One fresh ActionRunnable per kind, run in the order given on the same target.
     */
    private fun run(target: Any?, vararg kinds: Int) = kinds.forEach { ActionRunnable(target, it).run() }

    @Test fun oneCallKinds() {
        val cb = object : credentials.CredentialCallback {
            override fun onResult(result: Any?) { got += result }
            // Keeps only six characters, so "Failed" matches any message that starts that way.
            override fun onError(e: Any?) { got += (e as Exception).message!!.take(6) }
        }
        val frames = video.VideoFrameTracker()
        val gate = scanner.ScanGate().apply { busy = true }
        val jni = io.flutter.embedding.engine.FlutterJNI()
        val gl = GlSurfaceProcessor(Runnable::run, null)
        val f = ScheduledThreadPoolExecutor(1).schedule({}, 1, TimeUnit.HOURS)
        FeatureFlags.enabled += "f"
        // mapOf keeps insertion order, so kinds run ascending and got fills in that order; kinds
        // 7, 10, 13, 19 and 21 add nothing.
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
        // Kind 13 cancelled the hour-long future, 19 prefetched the font manager, 21 released the
        // processor, 10 cleared the gate, and 7 moved the frame count from 0 to -1.
        assertTrue(f.isCancelled && jni.fontManagerPrefetched && gl.released && !gate.busy && frames.pendingCount == -1)
    }

    @Test fun stateKinds() {
        val prefs = app.getSharedPreferences("q", 0)
        // Kind 1 writes each queued string followed by the separator, so "a" and "b" with "," give
        // "a,b,"; an empty queue writes "".
        run(MultiPurposeHolder(ArrayDeque(listOf("a", "b")), prefs, "k", ","), 1)
        assertEquals("a,b,", prefs.getString("k", null))
        run(MultiPurposeHolder(ArrayDeque<String>(), prefs, "k", ","), 1)
        assertEquals("", prefs.getString("k", null))
        val intent = PendingIntentTask(Intent("go"), com.google.android.gms.tasks.TaskCompletionSource())
        val (c, d) = List(2) { Completer().apply { future = CompleterFuture() } }
        val holder = tasks.CompleterHolder(c)
        run(intent, 2); run(holder, 5); run(tasks.CompleterHolder(null), 5); run(d, 14)
        // Kind 5 finishes the completer's future and empties the holder; kind 14 finishes its own
        // future.
        assertTrue(intent.completion.task.isComplete && holder.completer == null && c.future!!.isDone && d.future!!.isDone)
        run(CameraOperationHolder(object : jobs.CameraOperation {}), 11)
        // Kind 11 casts its operation, so a String holder ends in ClassCastException.
        assertThrows(ClassCastException::class.java) { run(CameraOperationHolder("x"), 11) }
        // Two runs of kind 8 add "f" once, so the first consumes the queued frame.
        run(FrameAnalyzer(got::add).apply { queuedFrame = "f" }, 8, 8)
        fun camera(phase: CameraPhase) = object : CameraStateMachine {
            override val state = phase
            override fun openCamera(fromScheduledReopen: Boolean) { got += fromScheduledReopen }
            override fun closeInternal() { got += "close" }
        }
        // Over every phase, kinds 28 and 29 together add only false, from openCamera, then
        // "close"; every other pairing adds nothing.
        CameraPhase.values().forEach { run(ReopenTask(camera(it)), 28); run(callbacks.CameraCallbackRelay(camera(it)), 29) }
        val map = collections.ResourceMap().apply { put(1, ManagedResource { got += "r" }) }
        // The map run adds "r" twice across both kinds; the null run adds nothing and does not
        // throw.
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
        // Only the "OK" button gets a delegate; empty, 301-character and password views are left
        // alone.
        assertEquals(listOf(true, false, false, false), views.map { it.accessibilityDelegate != null })
        // After this throwable is reported for SuggestionIndexer, kind 15 no longer touches new
        // views.
        crashguard.CrashGuard.handleThrowable(SuggestionIndexer::class.java, Error())
        val late = add("late")
        run(SuggestionIndexer(activity), 15)
        assertNull(late.accessibilityDelegate)
    }

    @Test fun loadsEmojiFont() {
        // Ints are big-endian: the short at offset 4 gives one table, whose record at 12 places
        // the meta table at 28; it lists one Emji map at 44, whose 4 data bytes sit at 56, holding
        // 7.
        val font = ByteBuffer.allocate(60)
        // header, meta table record, meta header, Emji map, its data (7)
        intArrayOf(0x10000, 0x10000, 0, 0x6D657461, 0, 28, 32, 1, 0, 0, 1, 0x456D6A69, 28, 4, 7).forEach { font.putInt(it) }
        // Named 1 to match the _ID the provider returns, which openFile resolves under filesDir.
        File(app.filesDir, "1").writeBytes(font.array())
        val provider = Robolectric.buildContentProvider(FontProvider::class.java).create("fonts").get()
        // Installs the provider's package with signature byte 1; a request whose certificate
        // differs fails.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "font.app"
            signatures = arrayOf(Signature(byteArrayOf(1)))
            providers = arrayOf(ProviderInfo().apply { authority = "fonts"; packageName = "font.app" })
        })
        fun loader(query: String, cert: Byte = 1) = FontRequestLoader(app, FontRequest("fonts", "font.app", query, listOf(listOf(byteArrayOf(cert))))).apply {
            loaderCallback = object : FontRequestLoader.Callback {
                override fun onLoaded(repo: EmojiMetadataRepo) { got += repo.metadata.getInt(0) }
                override fun onFailed(t: Throwable) { got += t.message }
            }
        }
        // A loader without a callback never queries the provider, since "quiet" is missing from
        // the recorded queries.
        run(loader("emoji"), 18); run(loader("quiet").apply { loaderCallback = null }, 18); run(loader("busy"), 18)
        run(loader("emoji", 2), 18); run(loader("none"), 18)
        // In run order: metadata int 7, "busy" failing with result code 2, the certificate
        // mismatch with 1 before any query, and the missing file for "none".
        assertEquals(listOf(7, "fetchFonts result is not OK. (2)", "fetchFonts result is not OK. (1)", "Unable to open file."), got)
        assertEquals(listOf("emoji", "busy", "none"), provider.queries)
    }
}

/** The font provider app: one font row per query, "busy" answers result 2, "none" names a missing file. */
class FontProvider : ContentProvider() {
    val queries = mutableListOf<String>()
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?) =
        MatrixCursor(arrayOf(FontsContract.Columns._ID, FontsContract.Columns.RESULT_CODE)).apply {
            queries += args!![0]
            // _ID is 2 for "none", a file never written, else 1; RESULT_CODE is 2 for "busy", else
            // 0.
            addRow(arrayOf(if (args[0] == "none") 2 else 1, if (args[0] == "busy") 2 else 0))
        }
    /**
     * Serves the file in filesDir named by the URI's last segment.
     */
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(File(context!!.filesDir, uri.lastPathSegment!!), ParcelFileDescriptor.MODE_READ_ONLY)
    override fun onCreate() = true
    override fun getType(uri: Uri) = null
    override fun insert(uri: Uri, values: ContentValues?) = null
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
}
