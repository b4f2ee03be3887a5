/*
 * Keeps instances by Long identifier, strongly and through weak references on a queue, with each
 * weak reference mapped back to its identifier.
 */
package webview

import android.os.Handler
import android.os.Looper
import java.lang.ref.ReferenceQueue
import java.lang.ref.WeakReference

/** The instance manager: instances by identifier; ActionRunnable kind 3 drains the collected ones. */
class ReferenceTracker(val finalizationListener: FinalizationListener) : app.platform.bridge.WebViewApi {
    var stopped = false
    val referenceQueue = ReferenceQueue<Any>()
    val identifiers = HashMap<WeakReference<*>, Long>()
    val weakInstances = HashMap<Long, WeakReference<Any>>()
    val strongInstances = HashMap<Long, Any>()
    val handler = Handler(Looper.getMainLooper())
    val releaseTask = app.dispatch.ActionRunnable(this, 3)
    val cleanupInterval = 3000L

    init {
        // The first run comes 3000 ms after construction, on the main thread.
        handler.postDelayed(releaseTask, cleanupInterval)
    }

    override fun addInstance(identifier: Long, instance: Any) {
        // A duplicate throws IllegalArgumentException before any map changes, keeping the three
        // maps in step.
        require(!weakInstances.containsKey(identifier)) { "Identifier has already been added: $identifier" }
        val reference = WeakReference(instance, referenceQueue)
        identifiers[reference] = identifier
        weakInstances[identifier] = reference
        strongInstances[identifier] = instance
    }

    /**
     * Linear scan by identity; a cleared reference never matches, so a collected instance gives
     * null.
     */
    fun identifierOf(instance: Any): Long? = weakInstances.entries.firstOrNull { it.value.get() === instance }?.key

    /**
     * Null for an unknown identifier or a collected instance.
     */
    fun instanceOf(identifier: Long): Any? = weakInstances[identifier]?.get()
}
