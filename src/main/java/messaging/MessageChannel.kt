/*
 * A named channel over a BinaryMessenger: outgoing messages are encoded with the codec and replies
 * decoded, and a ChannelHandler is wrapped so incoming buffers are decoded and its answer encoded
 * back.
 */
package messaging

import app.platform.channel.ChannelHandler
import app.platform.reply.ChannelReply

class MessageChannel(val messenger: BinaryMessenger, val name: String, val codec: plugin.Codec, val taskQueue: Any?) {
    fun send(message: Any?, reply: ChannelReply?) {
        // With no reply, null is passed instead of a wrapping BinaryReply.
        messenger.send(name, codec.encodeMessage(message), reply?.let { engine.BinaryReply { b -> it.send(codec.decodeMessage(b)) } })
    }

    fun setMessageHandler(handler: ChannelHandler?) {
        messenger.setMessageHandler(name, handler?.let {
            MessageHandler { buffer, reply ->
                it.handle(codec.decodeMessage(buffer)) { answer -> reply.reply(codec.encodeMessage(answer)) }
            }
        })
    }
}
