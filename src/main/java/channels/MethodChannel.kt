package channels

import engine.BinaryReply
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import messaging.BinaryMessenger
import messaging.StandardMessageCodec
import methodcall.CallResult

/** Sends a call as the method name value followed by the arguments value; a reply is a result envelope. */
class MethodChannel(private val messenger: BinaryMessenger, private val name: String) {
    fun invokeMethod(method: String, arguments: Any?, callback: CallResult?) {
        val reply = callback?.let { BinaryReply { answer -> MethodCodec.readEnvelope(answer, it) } }
        messenger.send(name, MethodCodec.encodeCall(method, arguments), reply)
    }

    private object MethodCodec : StandardMessageCodec() {
        fun encodeCall(method: String, arguments: Any?): ByteBuffer {
            val out = ByteArrayOutputStream()
            writeValue(out, method)
            writeValue(out, arguments)
            return ByteBuffer.wrap(out.toByteArray())
        }

        /** First byte 0: the result value; 1: the error's code, message and details. */
        fun readEnvelope(answer: ByteBuffer?, callback: CallResult) {
            val buffer = answer?.order(ByteOrder.LITTLE_ENDIAN) ?: return callback.success(null)
            if (buffer.get().toInt() == 0) {
                callback.success(readValue(buffer))
            } else {
                callback.error(readValue(buffer) as String, readValue(buffer) as String?, readValue(buffer))
            }
        }
    }
}
