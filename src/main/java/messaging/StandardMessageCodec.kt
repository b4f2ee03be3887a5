/*
 * Turns null, booleans, Ints, Longs, Doubles, Strings, lists and maps into a tagged byte stream
 * and back, recursing into containers. writeValue writes; readValue reads the tag and hands it to
 * readValueOfType; subclasses override those two to add tags. Strings, lists and maps share one
 * size prefix.
 */
package messaging

import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder

/** The standard tagged format, little-endian: one tag byte, then the value. */
open class StandardMessageCodec : plugin.Codec {
    override fun encodeMessage(message: Any?): ByteBuffer? {
        // A null message gives no buffer, not tag 0; a null buffer decodes to null.
        if (message == null) return null
        val out = ByteArrayOutputStream()
        writeValue(out, message)
        return ByteBuffer.wrap(out.toByteArray())
    }

    override fun decodeMessage(message: ByteBuffer?): Any? = message?.let { readValue(it.order(ByteOrder.LITTLE_ENDIAN)) }

    protected fun writeBytes(out: ByteArrayOutputStream, count: Int, value: Long) {
        // Writes the low count bytes least significant first. Example: 0x0102 with count 2 writes
        // 0x02, then 0x01.
        for (i in 0 until count) out.write((value shr (8 * i)).toInt())
    }

    protected fun writeSize(out: ByteArrayOutputStream, size: Int) {
        when {
            // Below 254 the size is one byte; 254 prefixes two bytes, 255 four. Example: 300
            // writes 254, 0x2C, 0x01.
            size < 254 -> out.write(size)
            size <= 0xffff -> { out.write(254); writeBytes(out, 2, size.toLong()) }
            else -> { out.write(255); writeBytes(out, 4, size.toLong()) }
        }
    }

    /**
     * Other types, such as Float, throw IllegalArgumentException; overrides must call super for
     * these so the reader stays in step.
     */
    protected open fun writeValue(out: ByteArrayOutputStream, value: Any?) {
        when (value) {
            null -> out.write(0)
            true -> out.write(1)
            false -> out.write(2)
            is Int -> { out.write(3); writeBytes(out, 4, value.toLong()) }
            is Long -> { out.write(4); writeBytes(out, 8, value) }
            is Double -> {
                out.write(6)
                // Zero padding puts the eight bytes at a multiple of 8 in the output, where the
                // reader's rounding expects them.
                while (out.size() % 8 != 0) out.write(0)
                writeBytes(out, 8, value.toRawBits())
            }
            is String -> {
                val bytes = value.toByteArray()
                out.write(7)
                writeSize(out, bytes.size)
                out.write(bytes)
            }
            is List<*> -> { out.write(12); writeSize(out, value.size); value.forEach { writeValue(out, it) } }
            is Map<*, *> -> {
                out.write(13)
                writeSize(out, value.size)
                value.forEach { (k, v) -> writeValue(out, k); writeValue(out, v) }
            }
            else -> throw IllegalArgumentException("Unsupported value: '$value' of type '${value.javaClass}'")
        }
    }

    protected fun readSize(buffer: ByteBuffer): Int = when (val b = buffer.get().toInt() and 0xff) {
        254 -> buffer.short.toInt() and 0xffff
        255 -> buffer.int
        else -> b
    }

    protected fun readValue(buffer: ByteBuffer): Any? = readValueOfType(buffer.get().toInt() and 0xff, buffer)

    protected open fun readValueOfType(type: Int, buffer: ByteBuffer): Any? = when (type) {
        0 -> null
        1 -> true
        2 -> false
        3 -> buffer.int
        4 -> buffer.long
        6 -> {
            // Rounds up to a multiple of 8: position 1 becomes 8, position 8 stays 8.
            buffer.position((buffer.position() + 7) / 8 * 8)
            buffer.double
        }
        7 -> ByteArray(readSize(buffer)).also { buffer.get(it) }.decodeToString()
        12 -> List(readSize(buffer)) { readValue(buffer) }
        // Key order is not kept, and a repeated key keeps its last value.
        13 -> HashMap<Any?, Any?>().also { map ->
            repeat(readSize(buffer)) { val key = readValue(buffer); map[key] = readValue(buffer) }
        }
        else -> throw IllegalArgumentException("Message corrupted")
    }

    /** The shared instance, so `StandardMessageCodec.decodeMessage(buffer)` works on the name. */
    companion object : StandardMessageCodec()
}
