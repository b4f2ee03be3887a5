/*
 * Builds a typeface for a font request by opening the first font's content URI, building from its
 * file descriptor and applying the style.
 */
package typeface

import android.content.Context
import android.graphics.Typeface
import emoji.FontInfo
import java.io.FileInputStream
import java.io.IOException

object TypefaceSupport {
    val impl = Impl()

    class Impl {
        /** A typeface from the first font's file, or null when it cannot be read. */
        fun createTypeface(context: Context, fonts: Array<FontInfo>, style: Int): Typeface? {
            // An empty array gives null before anything is opened.
            val uri = fonts.firstOrNull()?.uri ?: return null
            // An IOException gives null; use closes the stream whether building succeeds or not.
            return try {
                (context.contentResolver.openInputStream(uri) as FileInputStream?)?.use { file ->
                    Typeface.Builder(file.fd).build()?.let { Typeface.create(it, style) }
                }
            } catch (e: IOException) {
                null
            }
        }
    }
}
