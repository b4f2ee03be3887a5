/*
 * Handles one decoded channel message and answers it through the given reply.
 */
package app.platform.channel

import app.platform.reply.ChannelReply

fun interface ChannelHandler {
    fun handle(message: Any?, reply: ChannelReply)
}
