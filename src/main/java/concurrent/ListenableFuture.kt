/*
 * A future of any value that runs listeners on the given executors once it is done.
 */
package concurrent

import java.util.concurrent.Executor
import java.util.concurrent.Future

interface ListenableFuture : Future<Any?> {
    fun addListener(listener: Runnable, executor: Executor)
}
