/*
 * A single-method task with no arguments or result, usable as a lambda.
 */
package tasks

fun interface PendingTask {
    fun run()
}
