package adapters

import app.platform.reply.ChannelReply

/** An error answer from Dart, or a failed channel connection. */
class ChannelError(val code: String, message: String?, val details: Any?) : Exception(message)

/** Turns Dart's reply into a Result for target, a (Result<Unit>) -> Unit. */
open class ResultForwarder(val target: Any?, val kind: Int) : ChannelReply {
    override fun send(reply: Any?) {
        val result: Result<Unit> = when {
            reply !is List<*> -> Result.failure(ChannelError("channel-error", "Unable to establish connection on channel.", ""))
            reply.size > 1 -> Result.failure(ChannelError(reply[0] as String, reply[1] as String?, reply[2]))
            else -> Result.success(Unit)
        }
        @Suppress("UNCHECKED_CAST")
        (target as (Result<Unit>) -> Unit)(result)
    }
}
