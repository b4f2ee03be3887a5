/*
 * Adapts a future callback to a Completer, and wraps a worker whose foreground info comes as a
 * future.
 */
package worker

import app.tasks.FutureCallback
import completers.Completer
import concurrent.ListenableFuture
import java.util.concurrent.CancellationException

/** Passes a future's outcome to the completer. */
class CompleterCallback(private val completer: Completer) : FutureCallback {
    override fun onSuccess(result: Any?) {
        completer.set(result)
    }

    override fun onFailure(t: Throwable) {
        // Cancellation marks the completer cancelled, not failed; any other throwable becomes its
        // exception.
        if (t is CancellationException) completer.setCancelled() else completer.setException(t)
    }
}

class ForegroundTask(@JvmField val worker: Worker) {
    fun interface Worker {
        fun getForegroundInfoAsync(): ListenableFuture
    }
}
