/*
 * Base for the measurement front end: records initialization, an optional interceptor and triggers
 * awaiting a flush, and passes thread checks and the enabled switch to its host; checkInitialized
 * throws IllegalStateException until initialized is set.
 */
package measurement

abstract class MeasurementFrontend(@JvmField val host: MeasurementHost) {
    @JvmField var initialized = false
    @JvmField var eventInterceptor: EventInterceptor? = null
    val pendingTriggers = ArrayList<Trigger>()

    fun checkOnWorkerThread() = host.checkOnWorkerThread()

    fun checkInitialized() = check(initialized) { "Not initialized" }

    @Suppress("UNUSED_PARAMETER")
    fun setMeasurementEnabled(enabled: Boolean, persist: Boolean) {
        host.isEnabled = enabled
    }

    // Hands the pending triggers to the measurement service.
    abstract fun flushTriggers()
}
