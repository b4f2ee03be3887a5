package completers

import futures.SettableFuture

class CompleterFuture : SettableFuture()

/** Completes its future; without a future every call returns false. */
class Completer {
    @JvmField
    var future: CompleterFuture? = null

    fun set(value: Any?): Boolean = future?.set(value) ?: false

    fun setException(failure: Throwable): Boolean = future?.setException(failure) ?: false

    fun setCancelled(): Boolean = future?.cancel(true) ?: false
}
