package app.platform.reply

/** Takes a decoded answer: Dart's reply to a send, or a handler's answer to Dart. */
fun interface ChannelReply {
    fun send(reply: Any?)
}
