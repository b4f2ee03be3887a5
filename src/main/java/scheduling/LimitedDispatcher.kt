package scheduling

import coroutines.Dispatcher
import java.util.concurrent.ConcurrentLinkedQueue

/** Queues tasks that run on the given dispatcher. */
class LimitedDispatcher(@JvmField val dispatcher: Dispatcher) {
    val queue = ConcurrentLinkedQueue<Runnable>()

    fun nextTask(): Runnable? = queue.poll()
}
