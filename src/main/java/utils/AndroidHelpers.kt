package utils

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.view.View
import java.io.FileInputStream
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.channels.FileChannel

object AndroidHelpers {
    private const val META = 0x6D657461 // "meta"
    private const val EMJI = 0x456D6A69 // "Emji"

    /** The file at uri mapped read-only, or null when it cannot be opened. */
    fun mapFontFile(context: Context, uri: Uri): ByteBuffer? = try {
        (context.contentResolver.openInputStream(uri) as FileInputStream?)?.use { file ->
            file.channel.map(FileChannel.MapMode.READ_ONLY, 0, file.channel.size())
        }
    } catch (e: IOException) {
        null
    }

    /** The data of the Emji entry in the font's meta table (OpenType: big-endian, offsets from the file start). */
    fun readMetadata(buffer: ByteBuffer): ByteBuffer {
        val font = buffer.duplicate()
        for (table in 0 until (font.getShort(4).toInt() and 0xFFFF)) {
            val record = 12 + 16 * table
            if (font.getInt(record) != META) continue
            val meta = font.getInt(record + 8)
            for (entry in 0 until font.getInt(meta + 12)) {
                val map = meta + 16 + 12 * entry
                if (font.getInt(map) == EMJI) {
                    font.position(meta + font.getInt(map + 4))
                    return font.slice().also { it.limit(font.getInt(map + 8)) }
                }
            }
        }
        throw IOException("The font has no emoji metadata.")
    }

    fun rootViewOf(activity: Activity?): View? = activity?.window?.decorView
}
