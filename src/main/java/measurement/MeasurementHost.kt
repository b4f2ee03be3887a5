/*
 * Owns the shared measurement components and the worker thread that checkOnWorkerThread compares
 * against by identity.
 */
package measurement

class MeasurementHost(private val worker: Thread) {
    var isEnabled = true
    @JvmField val log = MeasurementLog()
    @JvmField val utils = MeasurementUtils()
    @JvmField val triggerStore = TriggerStore()
    @JvmField var frontend: MeasurementFrontend? = null
    /**
     * serviceClient and identityState must be assigned before their first read, or the read throws
     * UninitializedPropertyAccessException.
     */
    lateinit var serviceClient: ServiceClient
    lateinit var identityState: IdentityState

    fun checkOnWorkerThread() = check(Thread.currentThread() === worker) { "Call expected from worker thread" }

    /**
     * Each helper returns its argument unchanged, or throws IllegalStateException "Component not
     * created" when it is null.
     */
    companion object {
        @JvmStatic
        fun requireComponent(component: Any?) = checkNotNull(component) { "Component not created" }

        @JvmStatic
        fun requireLog(log: MeasurementLog?) = requireComponent(log)

        @JvmStatic
        fun requireActive(frontend: MeasurementFrontend?) = requireComponent(frontend)
    }
}
