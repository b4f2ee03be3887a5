/*
 * A binary messenger subtype, plus a callback that takes a reply buffer that may be null.
 */
package engine

import java.nio.ByteBuffer

interface BinaryMessenger : messaging.BinaryMessenger

fun interface BinaryReply {
    fun reply(reply: ByteBuffer?)
}
