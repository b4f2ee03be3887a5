/*
 * Defines callback and dispatcher shapes. handle ignores its context and passes the throwable
 * straight to the current thread's uncaught-exception handler, which runs on that same thread.
 */
package coroutines

import events.Event

fun interface EventReceiver {
    fun onEvent(event: Event)
}

interface Dispatcher {
    fun isDispatchNeeded(context: Any?): Boolean

    fun dispatch(context: Any?, block: Runnable)
}

object ExceptionHandlers {
    /** Hands the throwable to the current thread's uncaught-exception handler. */
    @JvmStatic
    fun handle(context: Any?, exception: Throwable) {
        val thread = Thread.currentThread()
        thread.uncaughtExceptionHandler.uncaughtException(thread, exception)
    }
}
