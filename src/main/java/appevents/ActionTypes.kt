package appevents

import java.util.concurrent.ConcurrentHashMap

class FeatureCheck(val feature: String, val callback: Callback) {
    fun interface Callback {
        fun onCompleted(enabled: Boolean)
    }
}

/** The app's feature settings: a feature is on while it is in enabled. */
object FeatureFlags {
    val enabled: MutableSet<String> = ConcurrentHashMap.newKeySet()

    fun isEnabled(feature: String) = feature in enabled
}

/** Collects events; each timer tick hands the pending ones to flush. */
class PeriodicFlusher(private val flush: (List<Any?>) -> Unit) {
    val pending = ArrayList<Any?>() // guarded by itself

    companion object {
        fun runScheduled(flusher: PeriodicFlusher) {
            val events = synchronized(flusher.pending) {
                ArrayList(flusher.pending).also { flusher.pending.clear() }
            }
            flusher.flush(events)
        }
    }
}
