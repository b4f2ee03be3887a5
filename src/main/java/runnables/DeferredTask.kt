/*
 * Picks its action by kind: 3 cancels a Future, interrupting it; 25 reconnects the
 * ServiceConnector held as a TaskRunner's argument; other kinds do nothing.
 */
package runnables

import app.tasks.TaskRunner
import java.util.concurrent.Future
import measurement.ServiceConnector

class DeferredTask(private val target: Any?, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            3 -> (target as Future<*>).cancel(true)
            25 -> ((target as TaskRunner).argument as ServiceConnector).reconnect()
        }
    }
}
