package executorutil

import executors.TaskExecutor

object ExecutorProvider {
    // Runs each task at once on the calling thread.
    private val DEFAULT = object : TaskExecutor {
        override fun execute(command: Runnable) = command.run()
    }

    @JvmStatic
    fun defaultExecutor(): TaskExecutor = DEFAULT
}
