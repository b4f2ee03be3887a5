package common

import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Typeface
import collections.ResourceMap
import com.google.android.gms.tasks.TaskCompletionSource
import java.nio.ByteBuffer

/** A loaded emoji font: its typeface and its emoji metadata. */
class EmojiMetadataRepo(val typeface: Typeface, val metadata: ByteBuffer)

/** entries: a string deque saved to source under key, each item followed by separator; or a ResourceMap. */
class MultiPurposeHolder(
    val entries: Any?,
    val source: SharedPreferences? = null,
    val key: String? = null,
    val separator: String? = null,
)

class PendingIntentTask(val intent: Intent, val completion: TaskCompletionSource<Any?>)

class ResourceRegistry(val resources: ResourceMap?)
