/*
 * Static helpers that read futures without surfacing interruption, build already completed
 * futures, and link one future's completion to a Completer or a ChainingFuture. bindCompleter
 * sends the outcome through a TaskRunner of kind 0, which reads the result with getDone and
 * forwards success or failure.
 */
package app.tasks;

import callbacks.FutureAdapter;

import checks.Checks;

import completers.Completer;
import completers.CompleterFuture;

import concurrent.ListenableFuture;

import executors.TaskExecutor;

import executorutil.ExecutorProvider;

import runnables.DeferredTask;

import worker.CompleterCallback;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;

public abstract class FutureUtils {

    /**
     * Precondition: the future must already be complete, otherwise checkState fails with a message
     * naming it, so this never blocks.
     */
    public static Object getDone(ListenableFuture future) throws ExecutionException {
        boolean isDone = future.isDone();
        Checks.checkState("Future was expected to be done, " + future, isDone);
        return getUninterruptibly(future);
    }

    /**
     * Blocks until the result is ready and retries get after each InterruptedException. The
     * interrupt flag is restored before a value is returned or an exception is rethrown, so
     * callers still see the interruption.
     */
    public static Object getUninterruptibly(Future future) throws ExecutionException {
        boolean interrupted = false;
        Object obj;
        try {
            while (true) {
                try {
                    obj = future.get();
                    if (interrupted) {
                        Thread.currentThread().interrupt();
                    }
                    return obj;
                } catch (InterruptedException unused) {
                    interrupted = true;
                }

            }
        } catch (Throwable e) {
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
            // Because e is never reassigned, Java lets this rethrow stay within the declared
            // throws ExecutionException clause.
            throw e;
        }
    }

    public static ImmediateFuture immediateResult(Object obj) {
        // A null value maps to the shared NULL_RESULT instance rather than a new object.
        if (obj == null) {
            return ImmediateFuture.NULL_RESULT;
        }
        return new ImmediateFuture(obj, 0);
    }

    public static ListenableFuture nonCancellationPropagating(final ListenableFuture future) {
        // getClass is called only to throw NullPointerException early for a null future.
        future.getClass();
        // An already completed future is returned unchanged; any other future is wrapped by
        // FutureAdapter around a FutureResolver of kind 1.
        if (future.isDone()) {
            return future;
        }
        return FutureAdapter.getFuture(new FutureResolver(1, future));
    }

    public static void bindCompleter(boolean propagateCancellation, final ListenableFuture future, final Completer completer, final TaskExecutor executor) {
        future.getClass();
        completer.getClass();
        executor.getClass();
        final CompleterCallback callback = new CompleterCallback(completer);
        // When the future completes, the callback's completer receives the outcome on the given
        // executor.
        future.addListener(new TaskRunner(0, future, callback), executor);
        // With propagateCancellation set, a DeferredTask of kind 3 wrapping the input future runs
        // on the default executor when the completer's future completes. Nothing is registered
        // when completer.future is null.
        if (propagateCancellation) {
            final DeferredTask runnable = new DeferredTask(future, 3);
            final TaskExecutor defaultExecutor = ExecutorProvider.defaultExecutor();
            final CompleterFuture completerFuture = completer.future;
            if (completerFuture != null) {
                completerFuture.addListener(runnable, defaultExecutor);
            }
        }
    }

    public static ChainingFuture chain(final ListenableFuture input, final AsyncFunction function, final Executor executor) {
        // The ChainingFuture is itself the listener, so function runs on executor once input
        // completes; the returned future is that same object.
        ChainingFuture chainingFuture = new ChainingFuture(function, input);
        input.addListener(chainingFuture, executor);
        return chainingFuture;
    }
}
