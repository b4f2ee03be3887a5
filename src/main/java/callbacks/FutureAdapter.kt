package callbacks

import app.tasks.FutureResolver
import completers.Completer
import completers.CompleterFuture
import concurrent.ListenableFuture

object FutureAdapter {
    /** Makes a completer with its future, hands the completer to the resolver and returns the future. */
    @JvmStatic
    fun getFuture(resolver: FutureResolver): ListenableFuture {
        val completer = Completer()
        val future = CompleterFuture()
        completer.future = future
        resolver.attachCompleter(completer)
        return future
    }
}
