/*
 * Logs a message and its throwable at error level under the Ads tag.
 */
package adslog

import android.util.Log

object AdLog {
    @JvmStatic fun error(message: String, e: Throwable) {
        Log.e("Ads", message, e)
    }
}
