package emoji

import android.content.Context
import android.net.Uri
import common.EmojiMetadataRepo

/** A font provider's answer: the font file's uri and its result code (0 is OK). */
class FontInfo(val uri: Uri, val resultCode: Int)

/** Loads the emoji font; fetchFont() makes the font provider request. */
abstract class FontRequestLoader(val context: Context) {
    interface Callback {
        fun onLoaded(repo: EmojiMetadataRepo)

        fun onFailed(t: Throwable)
    }

    val lock = Any()
    var loaderCallback: Callback? = null

    abstract fun fetchFont(): FontInfo

    fun cleanUp() {
        synchronized(lock) { loaderCallback = null }
    }
}
