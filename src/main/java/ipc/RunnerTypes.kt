/*
 * State for a messenger connection: the handle once bound, a state number, queued messages and the
 * last failure. A kind-0 task sends the queued messages in order.
 */
package ipc

import android.os.Message
import binder.MessengerHandle
import java.util.ArrayDeque
import java.util.concurrent.ScheduledExecutorService

class MessengerClient(@JvmField val executor: ScheduledExecutorService)

class MessengerConnection(@JvmField val client: MessengerClient) {
    @JvmField var messenger: MessengerHandle? = null
    @JvmField var state = 0
    @JvmField val pending = ArrayDeque<Message>()
    @JvmField var failure: Pair<Int, String?>? = null

    fun fail(code: Int, message: String?) {
        failure = code to message
    }
}

/** Kind 0 sends the messages queued before the connection was made. */
class ConnectionTask(private val connection: MessengerConnection, private val kind: Int) : Runnable {
    override fun run() {
        if (kind == 0) synchronized(connection) {
            // Runs under the connection's monitor and stops once poll returns null. messenger must
            // be set first, and if a send throws, that message is already removed while the rest
            // stay queued.
            while (true) connection.messenger!!.messenger.send(connection.pending.poll() ?: break)
        }
    }
}
