/*
 * Data and contract types for measurement: the service interface, event parcels, triggers,
 * per-trigger timestamps, conditional user properties with their attributes, and abstract hooks
 * for scheduled tasks and identity state.
 */
package measurement

import android.app.job.JobParameters
import android.os.Bundle
import android.util.SparseArray

class AppInfo(val appId: String)

class ServiceBinder

class EventParcel(val name: String, val params: Bundle?, val origin: String, val time: Long)

class Trigger(@JvmField val id: Int, @JvmField val timestamp: Long)

interface EventInterceptor

interface JobCallback {
    fun onJobDone(params: JobParameters?)
}

interface MeasurementService {
    fun ensureInitialized()
    fun getAppInfo(appId: String): AppInfo?
    fun clearConditionalProperty(property: ConditionalProperty, appInfo: AppInfo)
    fun applyConditionalProperty(property: ConditionalProperty, appInfo: AppInfo)
}

class ServiceCallbacks(@JvmField val service: MeasurementService)

abstract class ScheduledTask {
    @JvmField var scheduledAt = 0L

    abstract fun fire()
}

abstract class IdentityState {
    @JvmField var currentId: String? = null

    // Drops what was kept for the previous id.
    abstract fun reset()
}

// Last known timestamp per trigger id.
class TriggerStore {
    val triggerTimestamps = SparseArray<Long>()
}

/**
 * The value is private and read only through zza; time, name and origin are plain properties.
 */
class UserAttribute(val time: Long, private val value: Any?, val name: String, val origin: String) {
    fun zza() = value
}

/**
 * Binds a user attribute to an app id and origin, with optional events for triggering, timing out,
 * being triggered and expiring; only appId and attribute are JVM fields.
 */
class ConditionalProperty(
    @JvmField val appId: String?, val origin: String, @JvmField val attribute: UserAttribute,
    val creationTimestamp: Long, val active: Boolean, val triggerEventName: String?,
    val timedOutEvent: EventParcel?, val triggerTimeout: Long, val triggeredEvent: EventParcel?,
    val timeToLive: Long, val expiredEvent: EventParcel?
)
