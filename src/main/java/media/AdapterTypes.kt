/*
 * Reads the device SDK level, and walks a byte array by skipping bytes or reading one unsigned
 * byte.
 */
package media

import android.os.Build

object DeviceInfo {
    val sdkInt: Int
        get() = Build.VERSION.SDK_INT
}

class ParsableByteArray(private val data: ByteArray) {
    private var position = 0

    fun skipBytes(n: Int) {
        position += n
    }

    fun readUnsignedByte(): Int = data[position++].toInt() and 0xFF
}
