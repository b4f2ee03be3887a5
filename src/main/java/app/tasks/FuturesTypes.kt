package app.tasks

import completers.Completer
import concurrent.ListenableFuture
import executorutil.ExecutorProvider
import futures.SettableFuture

fun interface AsyncFunction {
    @Throws(Exception::class)
    fun apply(input: Any?): ListenableFuture
}

/** A future finished with the given value from the start. */
class ImmediateFuture(value: Any?, kind: Int) : SettableFuture() {
    init {
        set(value)
    }

    companion object {
        @JvmField
        val NULL_RESULT = ImmediateFuture(null, 0)
    }
}

/** Hands the completer made by FutureAdapter.getFuture its work. */
class FutureResolver(private val kind: Int, private val future: ListenableFuture) {
    fun attachCompleter(completer: Completer) {
        when (kind) {
            // The completer follows the future; cancelling its future leaves this one running.
            1 -> FutureUtils.bindCompleter(false, future, completer, ExecutorProvider.defaultExecutor())
        }
    }
}
