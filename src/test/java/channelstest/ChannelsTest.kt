/*
 * Drives Pigeon-based WebView bridge code against a recording messenger and checks the channel
 * name and decoded arguments of each outgoing message, plus the replies handlers give. Rec keeps
 * every send and registered handler; the registrar, its webViewApi instance manager and the host
 * wrapper all share it. last decodes the newest send with either the registrar codec or the
 * standard one.
 */
package channelstest

import android.webkit.WebView
import android.webkit.WebViewClient
import app.dispatch.ActionRunnable
import app.dispatch.TaskRunnable
import app.platform.bridge.*
import engine.BinaryReply
import java.lang.ref.WeakReference
import java.nio.ByteBuffer
import messaging.MessageHandler
import messaging.StandardMessageCodec as Std
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import support.PigeonRegistrar
import webview.JsChannelBridge

@RunWith(RobolectricTestRunner::class)
class ChannelsTest {
    /**
     * Prefix shared by every channel name the bridge sends on.
     */
    private val pre = "dev.flutter.pigeon.webview_flutter_android."

    /**
     * Nothing is delivered, so tests trigger replies by hand through the stored BinaryReply.
     */
    class Rec : engine.BinaryMessenger {
        val sent = ArrayList<Triple<String, ByteBuffer?, BinaryReply?>>()
        val handlers = HashMap<String, MessageHandler?>()
        override fun send(channel: String, message: ByteBuffer?, reply: BinaryReply?) { sent += Triple(channel, message, reply) }
        override fun setMessageHandler(channel: String, handler: MessageHandler?) { handlers[channel] = handler }
    }

    private val m = Rec()
    private val reg = PigeonRegistrar(m)
    private val t = reg.webViewApi
    private val host = PigeonRegistrarHolder(reg, 0)
    private val view = WebView(RuntimeEnvironment.getApplication())

    private fun last(codec: plugin.Codec = reg.codec()) = m.sent.last().let { it.first to codec.decodeMessage(it.second) }

    @Test
    fun releaseTask() {
        // Removing the scheduled release task first lets the test see whether running kind 3 posts
        // it again.
        t.handler.removeCallbacks(t.releaseTask)
        WeakReference(Any(), t.referenceQueue).enqueue()
        // A reference to an untracked object sends no message, but the task is still reposted.
        ActionRunnable(t, 3).run()
        assertTrue(m.sent.isEmpty() && t.handler.hasCallbacks(t.releaseTask))
        t.addInstance(5, Any())
        // Enqueueing instance 5's weak reference makes the next run send removeStrongReference
        // with id 5 and drop it from both maps.
        t.weakInstances[5L]!!.enqueue()
        ActionRunnable(t, 3).run()
        assertEquals(pre + "PigeonInternalInstanceManager.removeStrongReference" to listOf(5L), last(Std))
        assertTrue(t.strongInstances.isEmpty() && t.weakInstances.isEmpty())
        // An error reply of code, message and details is logged under PigeonInstanceManager, not
        // thrown.
        m.sent[0].third!!.reply(Std.encodeMessage(listOf("e", "m", null)))
        assertEquals(1, ShadowLog.getLogsForTag("PigeonInstanceManager").size)
        t.handler.removeCallbacks(t.releaseTask)
        // Once stopped, a run neither drains the queue nor reposts itself.
        t.stopped = true
        WeakReference(Any(), t.referenceQueue).enqueue()
        ActionRunnable(t, 3).run()
        assertFalse(t.referenceQueue.poll() == null || t.handler.hasCallbacks(t.releaseTask))
    }

    @Test
    fun postMessage() {
        val bridge = JsChannelBridge(host)
        t.addInstance(7, bridge)
        // Kind 4 sends the string to Dart with the bridge itself as the first argument.
        TaskRunnable(4, bridge, "hi").run()
        assertEquals(pre + "JavaScriptChannel.postMessage" to listOf(bridge, "hi"), last())
        // A null reply and an error reply must both be consumed without throwing.
        m.sent[0].third!!.reply(null)
        m.sent[0].third!!.reply(reg.codec().encodeMessage(listOf("e", "m", null)))
    }

    @Test
    fun receivedError() {
        val client = FlutterWebViewClient(host)
        t.addInstance(1, client)
        t.addInstance(2, view)
        // The error code is sent widened to Long, next to the client and view.
        client.onReceivedError(view, -2, "lost", "u")
        assertEquals(pre + "WebViewClient.onReceivedError" to listOf(client, view, -2L, "lost", "u"), last())
    }

    @Test
    fun webViewHandler() {
        val answers = ArrayList<Any?>()
        // Kind 0 creates a client under the given id and kind 1 sets a boolean on a client; each
        // reply is captured.
        val h = { k: Int, msg: List<Any> -> WebViewHandler(host, k).handle(msg) { answers += it } }
        h(0, listOf(3L))
        val client = t.instanceOf(3) as FlutterWebViewClient
        h(0, listOf(3L))
        h(1, listOf(client, true))
        h(1, listOf(ProxyWebViewClient(), true))
        h(1, listOf(WebViewClient(), true))
        assertTrue(client.shouldOverrideUrlLoading(view, "u"))
        val ok = listOf(null)
        // Successes are the single-null list; errors are compared by their first element, the
        // exception class name, so a reused id gives IllegalArgumentException and a plain
        // WebViewClient IllegalStateException.
        assertEquals(listOf(ok, "IllegalArgumentException", ok, ok, "IllegalStateException"), answers.map { if (it == ok) it else (it as List<*>)[0] })
    }

    @Test
    fun platformAdapter() {
        PlatformAdapter(m as messaging.BinaryMessenger)
        PlatformAdapter(m)
        // Even after two constructions only the keyboard and spellcheck channels hold handlers.
        assertEquals(setOf("flutter/keyboard", "flutter/spellcheck"), m.handlers.keys)
        val answers = ArrayList<Any?>()
        val send = { h: MessageHandler, msg: Any -> h.sendBuffer(Std.encodeMessage(msg)!!) { answers += Std.decodeMessage(it) } }
        send(m.handlers["flutter/keyboard"]!!, "getKeyboardState")
        send(m.handlers["flutter/spellcheck"]!!, listOf("en", "teh"))
        send(PlatformAdapter(m, 0), 1.5)
        // Keyboard state answers an empty map and spellcheck an empty list; only two answers
        // exist, so the reply for 1.5 is never invoked.
        assertEquals(listOf(emptyMap<Any, Any>(), emptyList<Any>()), answers)
    }
}
