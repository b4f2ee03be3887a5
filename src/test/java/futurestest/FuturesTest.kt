/*
 * Tests TaskRunner variants and FutureUtils helpers. The test class itself serves as
 * FutureCallback, EventSink, Dispatcher and Event, and every callback appends to got, so
 * assertions check the order and values runners deliver. dispatch stores the block without running
 * it, exposing what a runner tried to schedule.
 */
package futurestest

import app.tasks.*
import app.tasks.FutureUtils.*
import completers.*
import coroutines.*
import futures.SettableFuture
import java.lang.ref.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FuturesTest : FutureCallback, channels.EventSink, Dispatcher, events.Event {
    private val got = ArrayList<Any?>()
    private val cause = Exception()
    private val ex = executorutil.ExecutorProvider.defaultExecutor()
    override fun onSuccess(r: Any?) { got += r }
    override fun onFailure(t: Throwable) { got += t }
    override fun success(e: Any?) { got += e }
    override fun error(c: String?, m: String?, d: Any?) {}
    override fun isDispatchNeeded(c: Any?) = true
    override fun dispatch(c: Any?, block: Runnable) { got += block }
    private fun failed() = SettableFuture().apply { setException(cause) }
    /**
     * Binds a new Completer, with a fresh CompleterFuture, to f on the default executor, so f's
     * outcome flows into that future.
     */
    private fun bound(f: SettableFuture) = Completer().apply { future = CompleterFuture(); bindCompleter(true, f, this, ex) }

    @Test fun kind0() {
        val bare = java.util.concurrent.ExecutionException(null as Throwable?)
        val noCause = object : SettableFuture() { override fun get(): Any? = throw bare }.apply { set(0) }
        // Kind 0 reports a value, an ExecutionException's cause, the exception itself when it has
        // no cause, and an IllegalStateException for a future not yet done.
        for (f in listOf(immediateResult(1), failed(), noCause, SettableFuture())) TaskRunner(0, f, this).run()
        assertEquals(listOf(1, cause, bare, true, "TaskRunner,$this"), got.take(3) + (got[3] is IllegalStateException) + "${TaskRunner(0, null, this)}")
    }

    @Test fun futureUtils() {
        val d = immediateResult(3)
        // getUninterruptibly must return 3 despite the interrupt flag and leave the flag set,
        // which Thread.interrupted confirms and clears.
        Thread.currentThread().interrupt()
        assertEquals(listOf(ImmediateFuture.NULL_RESULT, d, 3, true), listOf(immediateResult(null), nonCancellationPropagating(d), getUninterruptibly(d), Thread.interrupted()))
        val input = SettableFuture()
        // Cancelling the wrapper leaves input alive, so input.set(5) still reaches both the
        // completer and the chain.
        nonCancellationPropagating(input).cancel(true)
        val c = bound(input).future!!
        val chained = chain(input, { d }, ex)
        input.set(5)
        assertEquals(listOf(5, 3), listOf(c.get(), chained.get()))
        // Chaining a failed future exposes the original cause in the exception get throws.
        assertSame(cause, runCatching { chain(failed(), { d }, ex).get() }.exceptionOrNull()!!.cause)
        assertTrue(SettableFuture().also { bound(it).setCancelled() }.isCancelled)
    }

    @Test fun otherKinds() {
        val set = HashSet<Any?>()
        val q = ReferenceQueue<Any>()
        // Kind 4 polls both enqueued references and removes them from set, leaving it empty.
        List(2) { refs.TrackedReference(q, q, set, it).enqueue() }
        TaskRunner(4, q, set).run()
        TaskRunner(8, EventReceiver { got += it }, this).run()
        TaskRunner(16, WeakReference(mapOf(1 to 2)), this).run()
        // Kind 16 delivers a live referent to the sink and nothing for a cleared one.
        TaskRunner(16, WeakReference(null), this).run()
        TaskRunner("v", functions.ResultConsumer { got += it }, 18, false).run()
        // Kind 14 completes info with the value from the foreground task's future.
        val info = SettableFuture().also { TaskRunner(14, it, worker.ForegroundTask { immediateResult(4) }).run() }
        val cbs = java.lang.reflect.Proxy.newProxyInstance(javaClass.classLoader, arrayOf(activities.ActivityCallbacks::class.java)) { _, _, _ -> }
        // Kind 12 unregisters exactly the given callbacks proxy from the application.
        TaskRunner(12, object : android.app.Application() {
            override fun unregisterActivityLifecycleCallbacks(c: ActivityLifecycleCallbacks) { got += c === cbs }
        }, cbs).run()
        assertEquals(listOf(true, this, mapOf(1 to 2), "v", true, 4), listOf(set.isEmpty()) + got + info.get())
    }

    @Test fun kind9() {
        val limited = scheduling.LimitedDispatcher(this)
        for (i in 1..19) limited.queue.add { got += i }
        val runner = TaskRunner(9, Runnable { throw cause }, limited)
        Thread(runner).apply { setUncaughtExceptionHandler { _, e -> got += e }; start(); join() }
        // Expected: the cause first, tasks 1 to 15 in order, then the runner itself as the block
        // passed to dispatch, with 3 tasks still queued.
        assertEquals(listOf(cause) + (1..15) + runner + 3, got + limited.queue.size)
    }

    @Test fun kind15() {
        val se = serial.SequentialExecutor()
        val runner = TaskRunner(se, 15)
        // The task records the worker's description while it runs and starts a nested runner on
        // the same executor, which adds nothing to got.
        val task = Runnable { got += "$runner"; TaskRunner(se, 15).run() }
        // The second task interrupts and throws; the third sees the flag cleared, and the flag is
        // set again once the worker finishes.
        se.queue.addAll(listOf(task, Runnable { Thread.currentThread().interrupt(); error("") }, Runnable { got += Thread.interrupted() }))
        runner.run()
        assertEquals(listOf("SequentialExecutorWorker{running=$task}", false, true), got + Thread.interrupted())
        assertEquals("SequentialExecutorWorker{state=IDLE} 1", "$runner ${se.runCount}")
        se.queue.addAll(listOf(Runnable { throw Error() }, task))
        // An Error escapes run, yet the executor returns to IDLE with the next task still queued.
        assertThrows(Error::class.java) { runner.run() }
        assertEquals("IDLE 1", "${se.state} ${se.queue.size}")
    }
}
