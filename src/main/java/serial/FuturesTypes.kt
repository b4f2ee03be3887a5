package serial

import java.util.ArrayDeque
import java.util.Queue
import java.util.logging.Logger

enum class WorkerState { IDLE, RUNNING }

/** Tasks queued here run one after another on a drain (TaskRunner kind 15); queue is the lock. */
class SequentialExecutor {
    @JvmField
    val queue: Queue<Runnable> = ArrayDeque()

    @JvmField
    var state = WorkerState.IDLE

    @JvmField
    var runCount = 0L

    companion object {
        @JvmField
        val LOGGER: Logger = Logger.getLogger(SequentialExecutor::class.java.name)
    }
}
