package spellcheck

import app.platform.reply.ChannelReply

/** Answers a spell-check request; no spell checker is wired in, so it reports no suggestion spans. */
class SpellCheckHandler(val owner: Any?, val kind: Int) : app.platform.channel.ChannelHandler {
    override fun handle(message: Any?, reply: ChannelReply) = reply.send(emptyList<Any?>())
}
