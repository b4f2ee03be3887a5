/*
 * A single-method interface with refresh, usable as a lambda.
 */
package ui

fun interface ScreenController {
    fun refresh()
}
