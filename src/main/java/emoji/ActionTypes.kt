package emoji

import android.content.Context
import android.net.Uri
import android.provider.FontRequest
import android.provider.FontsContract
import common.EmojiMetadataRepo

/** A font provider's answer: the font file's uri and its result code (0 is OK). */
class FontInfo(val uri: Uri, val resultCode: Int)

/** Loads the emoji font; fetchFont() makes the font provider request. */
class FontRequestLoader(val context: Context, val request: FontRequest) {
    interface Callback {
        fun onLoaded(repo: EmojiMetadataRepo)

        fun onFailed(t: Throwable)
    }

    val lock = Any()
    var loaderCallback: Callback? = null

    fun fetchFont(): FontInfo {
        val result = FontsContract.fetchFonts(context, null, request)
        if (result.statusCode != FontsContract.FontFamilyResult.STATUS_OK) {
            return FontInfo(Uri.EMPTY, result.statusCode)
        }
        val font = result.fonts[0]
        return FontInfo(font.uri, font.resultCode)
    }

    fun cleanUp() {
        synchronized(lock) { loaderCallback = null }
    }
}
