package support

import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import webview.FinalizationListener
import webview.InstanceManagerApi
import webview.ReferenceTracker

/** Holds the messenger, the instance manager and the codec that the webview channels share. */
class PigeonRegistrar(val binaryMessenger: messaging.BinaryMessenger) {
    val webViewApi = ReferenceTracker(FinalizationListener(InstanceManagerApi(binaryMessenger)))
    private val codec: plugin.Codec = InstanceCodec(webViewApi)

    fun codec(): plugin.Codec = codec

    /** Writes a registered instance as tag 128 and its identifier; reads it back as the instance. */
    private class InstanceCodec(val tracker: ReferenceTracker) : messaging.StandardMessageCodec() {
        override fun writeValue(out: ByteArrayOutputStream, value: Any?) {
            val identifier = value?.let { tracker.identifierOf(it) }
            if (identifier == null) return super.writeValue(out, value)
            out.write(128)
            super.writeValue(out, identifier)
        }

        override fun readValueOfType(type: Int, buffer: ByteBuffer): Any? =
            if (type == 128) tracker.instanceOf(readValue(buffer) as Long) else super.readValueOfType(type, buffer)
    }
}
