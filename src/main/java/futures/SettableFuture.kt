/*
 * A one-shot future: the first of set, setException or cancel wins, and every later call returns
 * false. A latch lets get block until completion. Until then, a listener list holds callbacks, and
 * each one then runs once on its own executor, or at once if added after completion. setFuture
 * adopts another future's outcome through a listener that runs on the thread completing that
 * future.
 */
package futures

import app.tasks.FutureUtils
import concurrent.ListenableFuture
import java.util.concurrent.CancellationException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

/** A future completed once by set, setException, cancel or the future given to setFuture. */
open class SettableFuture : ListenableFuture {
    private val finished = CountDownLatch(1)
    /**
     * Also the lock for completion, so each listener is either queued first and run by complete or
     * added later and run at once, never lost or run twice.
     */
    private val listeners = ArrayList<Pair<Runnable, Executor>>()
    private var value: Any? = null
    private var failure: Throwable? = null
    private var cancelled = false

    open fun set(value: Any?): Boolean = complete(value, null, false)

    open fun setException(failure: Throwable): Boolean = complete(null, failure, false)

    /**
     * mayInterruptIfRunning is ignored, so no thread is ever interrupted.
     */
    override fun cancel(mayInterruptIfRunning: Boolean): Boolean = complete(null, null, true)

    /** Completes this future with the outcome of the given one once that finishes. */
    open fun setFuture(future: ListenableFuture): Boolean {
        // Only checks the current state, so a set before the other future finishes still wins and
        // the adopted outcome is then dropped.
        if (isDone) return false
        future.addListener({
            try {
                set(FutureUtils.getDone(future))
            } catch (e: ExecutionException) {
                setException(e.cause ?: e)
            } catch (e: CancellationException) {
                cancel(false)
            }
        }, Runnable::run)
        return true
    }

    override fun addListener(listener: Runnable, executor: Executor) {
        synchronized(listeners) {
            if (!isDone) {
                listeners.add(listener to executor)
                return
            }
        }
        executor.execute(listener)
    }

    override fun isDone(): Boolean = finished.count == 0L

    override fun isCancelled(): Boolean = isDone && cancelled

    override fun get(): Any? {
        finished.await()
        return outcome()
    }

    override fun get(timeout: Long, unit: TimeUnit): Any? {
        // A zero or negative timeout checks once without waiting.
        if (!finished.await(timeout, unit)) throw TimeoutException()
        return outcome()
    }

    private fun outcome(): Any? {
        if (cancelled) throw CancellationException("Task was cancelled.")
        failure?.let { throw ExecutionException(it) }
        return value
    }

    private fun complete(value: Any?, failure: Throwable?, cancelled: Boolean): Boolean {
        val toRun: List<Pair<Runnable, Executor>>
        synchronized(listeners) {
            if (isDone) return false
            this.value = value
            this.failure = failure
            this.cancelled = cancelled
            finished.countDown()
            toRun = listeners.toList()
            listeners.clear()
        }
        // Listeners run outside the lock, so a slow listener or executor does not hold up other
        // threads.
        for ((listener, executor) in toRun) executor.execute(listener)
        return true
    }
}
