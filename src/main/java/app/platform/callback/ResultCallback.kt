/*
 * A single-method callback that takes one untyped value and can be written as a lambda.
 */
package app.platform.callback

fun interface ResultCallback {
    fun invoke(value: Any?)
}
