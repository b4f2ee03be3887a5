package app.tasks

import concurrent.ListenableFuture
import futures.SettableFuture
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException

/** Run once input is done: applies the function to its value and follows the future it returns. */
class ChainingFuture(private val function: AsyncFunction, private val input: ListenableFuture) : SettableFuture(), Runnable {
    override fun run() {
        try {
            setFuture(function.apply(FutureUtils.getDone(input)))
        } catch (e: ExecutionException) {
            setException(e.cause ?: e)
        } catch (e: CancellationException) {
            cancel(false)
        } catch (e: Exception) {
            setException(e)
        }
    }
}
