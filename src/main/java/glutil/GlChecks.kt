/*
 * Both checks throw IllegalStateException: one when the initialized flag is not as expected, the
 * other when the caller is not the given GL thread. A null thread always fails.
 */
package glutil

object GlChecks {
    fun checkInitialized(actual: Boolean, expected: Boolean) =
        check(actual == expected) { if (expected) "The GL pipeline is not initialized" else "The GL pipeline is already initialized" }

    fun checkGlThread(thread: Thread?) =
        check(Thread.currentThread() === thread) { "Method call must be called on the GL thread." }
}
