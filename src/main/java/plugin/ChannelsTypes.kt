/*
 * Encodes messages to byte buffers and back; StreamSink aliases channels.EventSink.
 */
package plugin

import java.nio.ByteBuffer

interface Codec {
    fun encodeMessage(message: Any?): ByteBuffer?

    fun decodeMessage(message: ByteBuffer?): Any?
}

typealias StreamSink = channels.EventSink
