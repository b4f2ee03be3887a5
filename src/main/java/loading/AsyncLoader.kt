/*
 * Runs the load function on the given executor for the current task. It also keeps the task being
 * cancelled, an abandoned flag and optional LiveData.
 */
package loading

import androidx.lifecycle.MutableLiveData
import app.tasks.TaskRunner
import loader.LoadTask
import java.util.concurrent.Executor

class AsyncLoader(private val executor: Executor, private val load: () -> Any?) {
    @JvmField var task: LoadTask? = null
    @JvmField var cancellingTask: LoadTask? = null
    @JvmField var abandoned = false
    @JvmField var liveData: MutableLiveData<Any?>? = null

    /** Loads for the current task unless one is still being cancelled. */
    fun executePendingTask() {
        val pending = task
        // pending is captured before posting, so a later change to task does not redirect this
        // load. load() runs on the executor's thread, and nothing is posted while a cancel is
        // pending or task is null.
        if (cancellingTask == null && pending != null) executor.execute { TaskRunner(7, load(), pending).run() }
    }
}
