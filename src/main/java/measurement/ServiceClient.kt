/*
 * Base for the service connection: a non-null binder means connected, and runPendingActions drains
 * the queued actions.
 */
package measurement

import java.util.concurrent.ScheduledExecutorService

// The connection to the measurement service; binding and sending are the subclass's.
abstract class ServiceClient(@JvmField val host: MeasurementHost) {
    @JvmField var binder: ServiceBinder? = null
    @JvmField var reconnectExecutor: ScheduledExecutorService? = null
    @JvmField val pendingActions = ArrayList<Runnable>()

    fun isConnected() = binder != null

    fun checkOnWorkerThread() = host.checkOnWorkerThread()

    /**
     * Runs actions in insertion order, then clears; if one throws the list is left whole, and
     * adding during the run throws ConcurrentModificationException.
     */
    fun runPendingActions() {
        pendingActions.forEach { it.run() }
        pendingActions.clear()
    }

    abstract fun startIdleTimer()

    abstract fun setConditionalProperty(property: ConditionalProperty)

    abstract fun connect()
}
