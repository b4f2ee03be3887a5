/*
 * Contracts for sending encoded buffers by channel name and for handling incoming ones with a
 * reply; the default codec is the shared StandardMessageCodec instance.
 */
package messaging

import java.nio.ByteBuffer

interface BinaryMessenger {
    fun send(channel: String, message: ByteBuffer?, reply: engine.BinaryReply?)

    fun setMessageHandler(channel: String, handler: MessageHandler?)
}

/** What a BinaryMessenger calls for an incoming message. */
fun interface MessageHandler {
    fun sendBuffer(buffer: ByteBuffer, reply: engine.BinaryReply)
}

object MessageCodecs {
    @JvmField
    val DEFAULT: plugin.Codec = StandardMessageCodec
}
