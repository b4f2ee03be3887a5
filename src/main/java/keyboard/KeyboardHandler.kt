package keyboard

import app.platform.reply.ChannelReply

/** Answers every keyboard-state request with the pressed keys it keeps (physical to logical). */
class KeyboardHandler(val adapter: app.platform.bridge.PlatformAdapter) : app.platform.channel.ChannelHandler {
    val pressedKeys = HashMap<Long, Long>()

    override fun handle(message: Any?, reply: ChannelReply) = reply.send(pressedKeys)
}
