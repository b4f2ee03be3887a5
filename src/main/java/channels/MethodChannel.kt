package channels

import engine.BinaryReply
import messaging.BinaryMessenger
import messaging.MessageCodecs.DEFAULT
import methodcall.CallResult

/** Sends a call as the standard encoding of [method, arguments]. */
class MethodChannel(private val messenger: BinaryMessenger, private val name: String) {
    fun invokeMethod(method: String, arguments: Any?, callback: CallResult?) {
        val reply = callback?.let { BinaryReply { answer -> it.success(DEFAULT.decodeMessage(answer)) } }
        messenger.send(name, DEFAULT.encodeMessage(listOf(method, arguments)), reply)
    }
}
