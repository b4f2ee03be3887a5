/*
 * Load callbacks report completion, error and finish with elapsed and total times. onLoadError
 * also gets the error count and returns an action, and Loader.DONT_RETRY is one shared instance of
 * that action.
 */
package loader

import java.io.IOException

interface LoaderCallback {
    fun onLoadCompleted(loadEventInfo: LoadEventInfo, elapsedMs: Long, durationMs: Long, isAborted: Boolean)
    fun onLoadError(loadEventInfo: LoadEventInfo, elapsedMs: Long, durationMs: Long, exception: IOException, errorCount: Int): LoadErrorAction
    fun onLoadFinished(loadEventInfo: LoadEventInfo, elapsedMs: Long, durationMs: Long)
}

class LoadEventInfo

class LoadErrorAction

object Loader {
    val DONT_RETRY = LoadErrorAction()
}
