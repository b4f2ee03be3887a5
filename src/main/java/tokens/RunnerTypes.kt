/*
 * Logs refresh failures to the Android debug log under the TokenRefresher tag; the message carries
 * the runner's target and the exception message, which may be null.
 */
package tokens

import android.util.Log
import app.tasks.TaskRunner
import com.google.android.gms.tasks.OnFailureListener

class TokenRefresher {
    object LOGGER {
        @JvmStatic fun log(message: String) {
            Log.d("TokenRefresher", message)
        }
    }
}

/** Logs a failed refresh, naming the runner's app. */
class RefreshFailureListener(private val runner: TaskRunner) : OnFailureListener {
    override fun onFailure(e: Exception) {
        TokenRefresher.LOGGER.log("Token refresh failed for ${runner.target}: ${e.message}")
    }
}
