/*
 * Wraps a worker Handler; verifyInitialized throws IllegalStateException until initialized is set.
 */
package measurement

import android.os.Handler

class SchedulerHost(private val worker: Handler) {
    @JvmField var initialized = false

    fun verifyInitialized() = check(initialized) { "Not initialized" }

    fun getWorker() = worker
}
