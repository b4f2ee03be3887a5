/*
 * A single-method contract for closing something, usable as a lambda.
 */
package resources

fun interface Closer {
    fun close()
}
