/*
 * Tells whether the caller is on the main looper's thread.
 */
package threading

import android.os.Looper

object ThreadChecks {
    @JvmStatic
    fun isMainThread() = Looper.getMainLooper().isCurrentThread
}
