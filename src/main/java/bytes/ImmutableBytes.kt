/*
 * Copies the bytes both on the way in and on the way out, so callers never share the stored array.
 */
package bytes

class ImmutableBytes private constructor(private val data: ByteArray) {
    fun toByteArray(): ByteArray = data.copyOf()

    companion object {
        fun copyOf(bytes: ByteArray) = ImmutableBytes(bytes.copyOf())
    }
}
