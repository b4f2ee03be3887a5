/*
 * Checks the TaskRunner overloads used by the measurement code, each choosing its behaviour from
 * argument types or an explicit kind. A shared host on the current thread backs a frontend with
 * stubbed flushTriggers and a ServiceClient with stubbed timer, property and connect hooks. All
 * stubs log to got, so each test asserts a sequence of side effects; the client installs itself as
 * the host's serviceClient as the test instance is built.
 */
package measurementtest

import android.app.Service
import android.app.job.JobParameters
import android.content.Intent
import android.os.*
import app.tasks.TaskRunner
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService
import connection.ConnectionStatus
import interceptors.ServiceEventInterceptor
import java.util.concurrent.ScheduledThreadPoolExecutor
import jobs.JobHolder
import measurement.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MeasurementTest {
    val host = MeasurementHost(Thread.currentThread())
    val got = ArrayList<Any?>()
    val front = object : MeasurementFrontend(host) {
        override fun flushTriggers() { got.add(pendingTriggers.map { it.id }) }
    }.apply { initialized = true }
    val client = object : ServiceClient(host) {
        override fun startIdleTimer() { got += "idle" }
        override fun setConditionalProperty(p: ConditionalProperty) { got += p.attribute.name }
        override fun connect() { got += "connect" }
    }.also { host.serviceClient = it }

    /**
     * Builds a ConditionalProperty whose user attribute holds v; a null v clears the property and
     * any other value applies it.
     */
    fun prop(id: String, v: Any?) = ConditionalProperty(id, "", UserAttribute(0, v, "n", ""), 0, false, null, null, 0, null, 0, null)

    @Test fun k20FiresOffMain() {
        val task = object : ScheduledTask() { override fun fire() { got += "fire" } }.apply { scheduledAt = 5 }
        val worker = HandlerThread("w").apply { start() }
        // The scheduler host uses a worker thread's looper, so firing happens off the test thread.
        val runner = TaskRunner(task, SchedulerHost(Handler(worker.looper)).apply { initialized = true })
        // Two runs with the looper drained each time still fire once.
        repeat(2) { runner.run(); shadowOf(worker.looper).idle() }
        assertEquals(listOf("fire"), got)
    }

    @Test fun k21ClearsOrApplies() {
        val service = object : MeasurementService {
            override fun ensureInitialized() {}
            override fun getAppInfo(appId: String) = if (appId == "a") AppInfo(appId) else null
            override fun clearConditionalProperty(p: ConditionalProperty, i: AppInfo) { got += "clear" }
            override fun applyConditionalProperty(p: ConditionalProperty, i: AppInfo) { got += "apply" }
        }
        // Null clears, a value applies, and appId b, which has no AppInfo, does neither.
        for (p in listOf(prop("a", null), prop("a", 1), prop("b", 1))) TaskRunner(ServiceCallbacks(service), p).run()
        assertEquals(listOf("clear", "apply"), got)
    }

    @Test fun k22ClearsK23Disables() {
        val b = Bundle().apply { putString("name", "n") }
        TaskRunner(front, b).run()
        // false disables collection, so the third run's bundle is ignored, yet a bundle without a
        // name is still rejected.
        TaskRunner(front, false).run()
        TaskRunner(front, b).run()
        assertEquals(listOf("n"), got)
        assertThrows(IllegalArgumentException::class.java) { TaskRunner(front, Bundle()).run() }
    }

    @Test fun k24SetsInterceptorOnce() {
        host.frontend = front
        val s = AppMeasurementDynamiteService(host)
        TaskRunner(s, ServiceEventInterceptor()).run()
        // A second interceptor on the same service throws IllegalStateException.
        assertThrows(IllegalStateException::class.java) { TaskRunner(s, ServiceEventInterceptor()).run() }
    }

    @Test fun k25QueuesNewer() {
        host.triggerStore.triggerTimestamps.put(1, 5L)
        // Trigger(1, 5) matches the stored entry and is dropped; the other two are queued and
        // flushed as ids 2 then 1.
        TaskRunner(25, front, listOf(Trigger(1, 5), Trigger(2, 1), Trigger(1, 6))).run()
        assertEquals(listOf(listOf(2, 1)), got)
    }

    @Test fun k26ResetsOnChange() {
        host.identityState = object : IdentityState() { override fun reset() { got += "reset" } }
        // Of the two changes, null to a and a to b, only one resets identity.
        for (id in listOf(null, "a", "b")) TaskRunner(26, front, id).run()
        assertEquals(listOf("reset"), got)
    }

    @Test fun k27ConnectsK28Reconnects() {
        val conn = ServiceConnector(client)
        val pending = Runnable { got += client.isConnected() }
        client.pendingActions += pending
        // Binding starts the idle timer and runs pending actions while connected; binding again
        // adds nothing.
        repeat(2) { TaskRunner(conn, ServiceBinder()).run() }
        client.pendingActions += pending
        // This status leaves the client disconnected, so the re-added action records false.
        TaskRunner(conn, ConnectionStatus(1)).run()
        // This status schedules exactly one reconnect, run by hand below, which calls connect.
        TaskRunner(conn, ConnectionStatus(7777)).run()
        val e = client.reconnectExecutor as ScheduledThreadPoolExecutor
        e.queue.single().run()
        e.shutdown()
        assertEquals(listOf("idle", true, false, "connect"), got)
    }

    @Test fun defaultJobDone() {
        // With kind 99 the runner calls onJobDone on the held service.
        TaskRunner(99, JobHolder(object : Service(), JobCallback {
            override fun onBind(i: Intent?) = null
            override fun onJobDone(p: JobParameters?) { got += "done" }
        }), null).run()
        assertEquals(listOf("done"), got)
    }

    @Test fun nullsRejected() {
        // Each overload here throws NullPointerException when its first argument is null.
        for (make in listOf<() -> Any>(
            { TaskRunner(null, ServiceEventInterceptor()) }, { TaskRunner(null, null as SchedulerHost?) },
            { TaskRunner(null, prop("a", 1)) }, { TaskRunner(null, Bundle()) }, { TaskRunner(null, true) },
            { TaskRunner(null, ConnectionStatus(1)) }, { TaskRunner(null, ServiceBinder()) }
        )) assertThrows(NullPointerException::class.java) { make() }
    }
}
