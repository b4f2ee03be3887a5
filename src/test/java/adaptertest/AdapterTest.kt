/*
 * Exercises PlatformAdapter, built from a value and an integer kind, by wrapping assorted
 * collaborators and checking what each adapter method does with the wrapped value. Several tests
 * first set global state: the quirk registry, a registered security provider or the LoaderState
 * flag. Robolectric supplies the application context that backs views and resources.
 */
package adaptertest

import android.content.ContextWrapper
import android.graphics.Point
import android.widget.TextView
import androidx.fragment.app.z_2
import app.platform.bridge.PlatformAdapter
import com.google.android.gms.internal.mlkit_vision_barcode.*
import java.io.IOException
import java.security.*
import javax.crypto.Cipher
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import status.*

@RunWith(RobolectricTestRunner::class)
class AdapterTest {
    private val ctx = org.robolectric.RuntimeEnvironment.getApplication()
    // Shorthand constructor; kind selects the behaviour applied to value and defaults to 0.
    private fun pa(value: Any?, kind: Int = 0) = PlatformAdapter(value, kind)

    @Test
    fun constructors() {
        assertNull(PlatformAdapter(11).value)
        val quirk = androidx.camera.camera2.internal.compat.quirk.ExtraSupportedSurfaceCombinationsQuirk()
        // Once a registry holding the quirk is installed, the same constructor that gave null
        // returns that quirk, so the result depends on this global registry.
        quirks.QuirkRegistry.instance = quirks.QuirkRegistry(listOf(quirk))
        assertSame(quirk, PlatformAdapter(11).value)
        val view = TextView(ctx)
        assertSame(view, (PlatformAdapter(view).value as text.TextViewHelper).view)
        // An AudioConfig becomes platform AudioAttributes, and its first argument, 2, comes back
        // as the content type.
        assertEquals(2, (PlatformAdapter(audio.AudioConfig(2, 0, 1)).value as android.media.AudioAttributes).contentType)
    }

    @Test
    fun setState() {
        val a = PlatformAdapter(9)
        val p = Progress(3)
        // Pending is replaced by p, but the later equal Progress(3) is not accepted, so the first
        // instance stays current.
        for (s in listOf(Pending(), p, Progress(3))) a.setState(s)
        assertSame(p, a.currentState())
        val t = Terminal()
        // After Terminal, a later Progress(9) does not replace it.
        for (s in listOf(t, Progress(9))) a.setState(s)
        assertSame(t, a.currentState())
        // A holder of an unknown State subclass makes setState reject even Terminal.
        a.value = flows.StateHolder(object : State() {})
        assertThrows(errors.UnexpectedStateException::class.java) { a.setState(t) }
    }

    @Test
    fun getStringResource() {
        val a = pa(localization.LocaleResolver(object : ContextWrapper(ctx) { override fun getPackageName() = "android" }))
        // A null locale gives the default string and fr the French one; an unknown key yields
        // null.
        assertEquals(listOf("Cancel", "Annuler"), listOf(null, "fr").map { a.getStringResource("cancel", it) })
        assertNull(a.getStringResource("nokey", null))
    }

    @Test
    fun callbacks() {
        val got = ArrayList<Any?>()
        pa(resources.Closer { got.add(5) }, 5).onFailure(Exception())
        // Kind 6 gets both onFailure and onSuccess, yet only one 6 is expected, so just one of
        // them runs the task.
        pa(tasks.PendingTask { got.add(6) }, 6).run { onFailure(Exception()); onSuccess(null) }
        val timeout = java.util.concurrent.TimeoutException()
        // With kind 0, onSuccess forwards the list and a TimeoutException reaches fail unchanged,
        // while any other failure, such as IOException, arrives as an empty list through accept.
        pa(object : results.ResultSink {
            override fun accept(list: List<Any?>) { got.add(list) }
            override fun fail(e: Throwable) { got.add(e) }
        }).run { onSuccess(listOf(1)); onFailure(timeout); onFailure(IOException()) }
        assertEquals(listOf(5, 6, listOf(1), timeout, listOf<Any>()), got)
    }

    @Test
    fun getCipher() {
        // The provider is registered under this name before asking for a cipher and removed
        // afterwards, restoring the global provider list.
        Security.addProvider(object : Provider("GmsCore_OpenSSL", "1", "") {})
        assertEquals("AES", (pa(crypto.CipherEngine()).getCipher("AES") as Cipher).algorithm)
        Security.removeProvider("GmsCore_OpenSSL")
    }

    @Test
    fun get() {
        val b = pa(pa(ctx), 1).get() as transport.TransportBackend
        assertEquals("com.google.android.datatransport.events", b.name)
    }

    @Test
    fun barcode() {
        // The points span x 0..4 and y 1..5, so the bounding box is Rect(0, 1, 4, 5); without
        // points it is null.
        val a = pa(zzu().apply {
            zze = arrayOf(Point(4, 1), Point(0, 5), Point(2, 2))
            zzm = zzl().apply { zzd = arrayOf(null, zzq()) }
        })
        assertEquals(android.graphics.Rect(0, 1, 4, 5), a.boundingBox)
        val m = a.mediaInfo!!
        assertEquals(listOf(null, 1, 0, 0), listOf(a.drmInitData, m.frameRates.size, m.codecs.size, m.aspectRatios.size))
        assertNull(pa(zzu()).boundingBox)
    }

    @Test
    fun headers() {
        assertEquals(mapOf("a" to "b"), pa(http.HeaderProvider { mapOf("a" to "b") }).headers.headers)
        assertThrows(IllegalArgumentException::class.java) { pa(http.HeaderProvider { emptyMap() }).headers }
    }

    @Test
    fun loaderCallbacks() {
        val errors = ArrayList<IOException>()
        val holder = session.LoadHolder(session.ErrorSink { errors.add(it) })
        val a = pa(holder)
        val info = loader.LoadEventInfo()
        // onLoadError answers DONT_RETRY, and while LoaderState is disabled onLoadFinished reports
        // a second error caused by ConcurrentModificationException.
        a.onLoadCompleted(info, 1, 2, false)
        assertSame(loader.Loader.DONT_RETRY, a.onLoadError(info, 1, 2, IOException(), 1))
        a.onLoadFinished(info, 1, 2)
        assertTrue(errors[1].cause is ConcurrentModificationException)
        loading.LoaderState.enabled = true
        a.onLoadFinished(info, 1, 2)
        assertTrue(holder.completed)
    }

    @Test
    fun apply() {
        fun owner(r: String) = z_2.Owner().apply { activityResultRegistry = r }
        val f = ui.FragmentHost().apply { activity = owner("own") }
        // With no w0 set, apply returns the registry of the fragment's activity; once w0 is set,
        // its owner wins.
        assertEquals("own", pa(f).apply(null))
        f.w0 = z_2.Host().apply { H = owner("host") }
        assertEquals("host", pa(f).apply(null))
    }

    @Test
    fun fromSecretKey() {
        val bs = byteArrayOf(1)
        val a = PlatformAdapter.fromSecretKey(bs, keys.SecretKeyAccess)
        // Changing the input after the call leaves the stored bytes at 1, so fromSecretKey copies
        // the key; a null access argument throws NullPointerException.
        bs[0] = 9
        assertArrayEquals(byteArrayOf(1), (a.value as bytes.ImmutableBytes).toByteArray())
        assertThrows(NullPointerException::class.java) { PlatformAdapter.fromSecretKey(bs, null) }
    }

    @Test
    fun parseCodecString() {
        fun parse(p: Int) = PlatformAdapter.parseCodecString(media.ParsableByteArray(byteArrayOf(0, 0, p.toByte(), 0x30)))?.value
        // The third byte decides the outcome: 0x10 yields hev1.08.06 and 0 yields null.
        assertEquals(listOf("hev1.08.06", null), listOf(parse(0x10), parse(0)))
    }
}
