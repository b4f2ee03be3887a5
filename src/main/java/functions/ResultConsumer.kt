/*
 * Takes one value that may be null and can be written as a lambda.
 */
package functions

fun interface ResultConsumer {
    fun accept(value: Any?)
}
