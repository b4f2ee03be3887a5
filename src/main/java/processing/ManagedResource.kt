/*
 * A single-method contract for releasing something, usable as a lambda.
 */
package processing

fun interface ManagedResource {
    fun release()
}
